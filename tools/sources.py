"""Mirrors src/main/java and stubs/ into the build's source folders, less the paths (files, or
folders ending in /) of sources-excluded.tsv: one `path<TAB>reason` a line, # starts a comment."""
import os, shutil, sys

target = sys.argv[1]
excluded = []
with open("sources-excluded.tsv", encoding="utf-8") as f:
    for line in f:
        path = line.split("\t")[0].strip()
        if path and not path.startswith("#"):
            excluded.append(path)
files = {p for p in excluded if not p.endswith("/")}
folders = tuple(p for p in excluded if p.endswith("/"))

for src, dst in (("src/main/java", "build-src"), ("stubs", "build-stubs")):
    out = os.path.join(target, dst)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for root, _, names in os.walk(src):
        for name in names:
            path = os.path.join(root, name)
            if not name.endswith((".java", ".kt")) or path in files or path.startswith(folders):
                continue
            to = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(to), exist_ok=True)
            os.link(path, to)
