"""Writes an R class for each package other than the app's whose R the built sources use
(imported, used fully qualified, or used unqualified in their own package) and for each AAR's package. Its nested
classes extend the app's R classes that aapt made, so every package sees the one set of ids."""
import glob, os, re, sys

target = sys.argv[1]
app = "com.baidu.fortunecat"
out = os.path.join(target, "generated-sources", "r")
package_re = re.compile(r"^\s*package\s+([\w.]+)", re.M)
import_re = re.compile(r"^\s*import\s+([\w.]+)\.R\s*(?:;|$| as )", re.M)
qualified_re = re.compile(r"(?<![\w.])((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:id|layout|string|drawable|color|dimen|style|styleable|anim|attr|array)\b")
use_re = re.compile(r"(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|styleable|anim|attr|array|integer|bool|raw|xml|mipmap|plurals|animator|font|interpolator|menu|fraction|transition)\b")
pkgs, own = set(), set()
for folder in ("build-src", "build-stubs"):
    for root, _, names in os.walk(os.path.join(target, folder)):
        for name in names:
            with open(os.path.join(root, name), encoding="utf-8", errors="replace") as f:
                text = f.read()
            m = package_re.search(text)
            package = m.group(1) if m else ""
            if name == "R.java":
                own.add(package)
                continue
            imports = import_re.findall(text)
            pkgs.update(imports)
            pkgs.update(q for q in qualified_re.findall(text) if q != "android" and not q.startswith("android."))
            if use_re.search(text) and not imports:
                pkgs.add(package)
for manifest in glob.glob(os.path.join(target, "aars", "*", "AndroidManifest.xml")):
    with open(manifest, encoding="utf-8") as f:
        m = re.search(r'package="([\w.]+)"', f.read())
    if m:
        pkgs.add(m.group(1))

app_r = os.path.join(out, *app.split("."), "R.java")
with open(app_r, encoding="utf-8") as f:
    text = f.read()
text = re.sub(r"public static final class (\w+) \{", r"public static class \1 {", text)
with open(app_r, "w", encoding="utf-8") as f:
    f.write(text)
types = re.findall(r"public static class (\w+) \{", text)
for package in sorted(pkgs - own - {app, ""}):
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for t in types:
            f.write(f"    public static final class {t} extends {app}.R.{t} {{}}\n")
        f.write("}\n")
