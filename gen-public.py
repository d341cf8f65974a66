"""Prints res/values/public.xml for the build: every resource of src/main/res, and every id, at the id
R.java gives it. With --id-names, prints the names of R.java's ids instead."""
import os
import re
import sys

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.search(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
    if m:
        ids[(kind, m.group(1))] = m.group(2)

defined = {("id", name) for (k, name) in ids if k == "id"}
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for f in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, f)
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
            continue
        text = open(path, encoding="utf-8").read()
        for k, name in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|bool|integer)\s+name="([^"]+)"', text):
            k = {"string-array": "array", "integer-array": "array"}.get(k, k)
            defined.add((k, name.replace(".", "_")))
        for k, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
            defined.add((k, name))

if len(sys.argv) > 3 and sys.argv[3] == "--id-names":
    print("\n".join(field for (k, field) in sorted(ids) if k == "id"))
    sys.exit(0)
print("<resources>")
for (k, field), value in sorted(ids.items()):
    if (k, field) in defined:
        name = field.replace("_", ".") if k == "style" else field
        print(f'  <public type="{k}" name="{name}" id="{value}"/>')
print("</resources>")
