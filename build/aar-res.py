#!/usr/bin/env python3
"""Copies the res/ of each AAR to OUT/<name>/res in a form that Debian's aapt (the Android 10 one) reads.

aapt2 features that aapt lacks are turned into aapt's: <id> tags become <item type="id">, <macro>s are
inlined where referenced, inline <aapt:attr> drawables become a plain transparent colour. What the
framework-res.apk of Android 10 does not hold (android: attributes of later levels, res/*-v31+ folders)
is left out, and an attribute that an earlier AAR already declares with a format is declared again
without it. Usage: aar-res.py FRAMEWORK_APK OUT AAR_DIR...
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
for prefix, uri in (("android", ANDROID), ("app", "http://schemas.android.com/apk/res-auto"),
                    ("tools", "http://schemas.android.com/tools"), ("aapt", "http://schemas.android.com/aapt"),
                    ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(prefix, uri)

framework, out, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)", dump))
known_attrs = {k.split("/", 1)[1] for k in known if k.startswith("attr/")}
FRAMEWORK_REF = re.compile(r"[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)")
declared = {}  # attr name -> True once declared with a format


def refs_ok(text):
    for kind, name in FRAMEWORK_REF.findall(text or ""):
        if (kind or "attr") + "/" + name not in known:
            return False
    return True


def level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def fix_values(root, macros):
    for parent in list(root.iter()):
        for el in list(parent):
            tag = el.tag
            if tag == "id":
                el.tag = "item"; el.set("type", "id")
            elif tag == "dimen" and (el.text or "").strip().endswith("%"):
                el.tag = "item"; el.set("type", "dimen")
            elif tag == "macro":
                parent.remove(el)
            elif tag in ("overlayable", "staging-public-group", "staging-public-group-final"):
                parent.remove(el)
            elif tag == "item" and parent.tag == "style":
                name = el.get("name", "")
                if name.startswith("android:") and name[8:] not in known_attrs or not refs_ok(el.text):
                    parent.remove(el)
            elif tag == "attr":
                name = el.get("name", "")
                if parent.tag == "declare-styleable":
                    before = list(parent)[:list(parent).index(el)]
                    if any(o.tag == "attr" and o.get("name") == name for o in before):
                        parent.remove(el); continue
                if name.startswith("android:"):
                    if name[8:] not in known_attrs:
                        if parent.tag == "declare-styleable":
                            # A later level's attribute: a local stand-in keeps the R field (<Styleable>_android_<name>)
                            # that the library's code reads; nothing on this level sets it.
                            el.set("name", "android_" + name[8:]); el.set("format", "string")
                            for c in list(el):
                                el.remove(c)
                        else:
                            parent.remove(el)
                        continue
                    el.attrib.pop("format", None)
                    continue
                has_format = el.get("format") is not None or len(el)
                if has_format:
                    if name in declared:
                        if parent.tag == "declare-styleable":
                            el.attrib.pop("format", None)
                            for c in list(el):
                                el.remove(c)
                        else:
                            parent.remove(el)
                    else:
                        declared[name] = True
            elif tag in ("color", "dimen", "string", "integer", "bool", "drawable", "item", "style") and not refs_ok(el.text):
                if tag == "style":
                    continue
                el.text = {"color": "#00000000", "dimen": "0dp", "integer": "0", "bool": "false"}.get(tag, el.text if tag == "string" else "#00000000")
            if tag == "style" and not refs_ok(el.get("parent")):
                el.attrib.pop("parent", None)


def fix_xml(root):
    for el in root.iter():
        for key in list(el.attrib):
            if key.startswith("{%s}" % ANDROID) and key[len(ANDROID) + 2:] not in known_attrs:
                del el.attrib[key]
            elif not refs_ok(el.attrib[key]):
                del el.attrib[key]
            elif el.attrib[key].startswith("@id/"):
                el.attrib[key] = "@+id/" + el.attrib[key][4:]


def inline_macros(text, macros):
    return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


for aar in aar_dirs:
    res = os.path.join(aar, "res")
    name = os.path.basename(os.path.normpath(aar))
    dest = os.path.join(out, name, "res")
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    macros = {}
    for folder in sorted(os.listdir(res)):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(res, folder)):
                for m in ET.parse(os.path.join(res, folder, f)).getroot().iter("macro"):
                    macros[m.get("name")] = (m.text or "").strip()
    for folder in sorted(os.listdir(res)):
        if level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for f in os.listdir(os.path.join(res, folder)):
            src, dst = os.path.join(res, folder, f), os.path.join(dest, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(src, dst); continue
            text = inline_macros(open(src, encoding="utf-8").read(), macros)
            if "aapt:attr" in text or "<aapt:attr" in text:
                text = '<color xmlns:android="%s" android:color="#00000000"/>\n' % ANDROID
            root = ET.fromstring(text)
            if folder.startswith("values"):
                fix_values(root, macros)
            else:
                fix_xml(root)
            ET.ElementTree(root).write(dst, encoding="utf-8", xml_declaration=True)
