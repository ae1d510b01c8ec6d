#!/usr/bin/env python3
"""Unpacks each AAR copied by Maven (target/aar-files/<artifact>.aar) into target/aars/<artifact>/ and puts the
classes of its classes.jar and libs/*.jar into target/classes (Maven puts no AAR on a class path)."""
import io
import shutil
import os
import sys
import zipfile

target = sys.argv[1]
src, aars, classes = (os.path.join(target, d) for d in ("aar-files", "aars", "classes"))
shutil.rmtree(aars, ignore_errors=True)
for name in sorted(os.listdir(src)):
    if not name.endswith(".aar"):
        continue
    out = os.path.join(aars, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        aar.extractall(out)
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if (not member.startswith("META-INF/") or member.endswith(".kotlin_module")) and not member.endswith("/"):
                            jar.extract(member, classes)
