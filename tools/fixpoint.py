"""Compiles the tree (mvn -o compile) and adds each source that fails to sources-excluded.tsv,
again until the build passes. Run from the checkout's root: python3 tools/fixpoint.py [reason]
Only ever adds lines; it prints the files it added."""
import os, re, subprocess, sys

reason = sys.argv[1] if len(sys.argv) > 1 else "does not compile yet"
pat = re.compile(r"(?:^|\s)(/[^\s:]*?/target/|target/)(build-src|build-stubs)/([^\s:]+\.(?:kt|java))(?::\d+:\d+: error|:\[\d+,\d+\])")
added_all = []
for round_ in range(40):
    out = subprocess.run(["mvn", "-o", "-B", "compile"], capture_output=True, text=True).stdout
    if "BUILD SUCCESS" in out:
        break
    bad = set()
    for line in out.splitlines():
        if "error" not in line and "ERROR" not in line:
            continue
        m = pat.search(line)
        if m:
            root = "src/main/java/" if m.group(2) == "build-src" else "stubs/"
            bad.add(root + m.group(3))
    # kotlinc names a class whose supertypes cannot be resolved without its file: find the file
    for name in re.findall(r"^\S*\s*(?:\[java\]\s+)?class ([\w.]+), unresolved supertypes", out, re.M):
        parts = name.split(".")
        pkg = [p for p in parts if p[:1].islower()]
        top = parts[len(pkg)]  # the outermost class: a nested one lives in its file
        for root in ("src/main/java/", "stubs/"):
            for ext in (".kt", ".java"):
                path = root + "/".join(pkg + [top]) + ext
                if os.path.exists(path):
                    bad.add(path)
    if not bad:
        sys.stdout.write(out[-4000:])
        sys.exit("build fails with no file named; see above")
    with open("sources-excluded.tsv", "a", encoding="utf-8") as f:
        for b in sorted(bad):
            f.write(f"{b}\t{reason}\n")
    added_all += sorted(bad)
    print(f"round {round_}: {len(bad)} excluded", flush=True)
print("\n".join(added_all))
