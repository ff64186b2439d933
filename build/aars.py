"""Puts the AARs that Maven copied to target/dependency to use, as Maven itself can't.

Each AAR is unpacked under target/aar; its classes.jar goes to target/classes (compile scope) or
target/test-classes (test scope). aapt then makes R for the app and for each library package from
their resources, and the resource apk that Robolectric reads, as test_config.properties says.
"""
import glob
import os
import re
import subprocess
import zipfile

TARGET = "target"
MANIFEST = "src/main/AndroidManifest.xml"
PACKAGE = "com.selvevik.galaxy.white"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
RESOURCE_APK = os.path.join(TARGET, "resources.ap_")


def unpack(scope, classes_dir):
    libraries = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "dependency", scope, "*.aar"))):
        out = os.path.join(TARGET, "aar", scope, os.path.basename(aar)[:-len(".aar")])
        with zipfile.ZipFile(aar) as archive:
            archive.extractall(out)
        jar = os.path.join(out, "classes.jar")
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as archive:
                archive.extractall(classes_dir)
        libraries.append(out)
    return libraries


libraries = unpack("compile", os.path.join(TARGET, "classes"))
unpack("test", os.path.join(TARGET, "test-classes"))

packages = []
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", "src/main/res"]
for library in libraries:
    if os.path.isdir(os.path.join(library, "res")):
        command += ["-S", os.path.join(library, "res")]
    with open(os.path.join(library, "AndroidManifest.xml"), encoding="utf-8") as manifest:
        packages.append(re.search(r'package="([^"]+)"', manifest.read()).group(1))
os.makedirs(os.path.join(TARGET, "generated-sources", "r"), exist_ok=True)
command += ["-I", FRAMEWORK, "-J", os.path.join(TARGET, "generated-sources", "r"),
            "--extra-packages", ":".join(packages), "-F", RESOURCE_APK]
subprocess.run(command, check=True)

config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as config:
    config.write("android_merged_manifest=%s\n" % os.path.abspath(MANIFEST))
    config.write("android_resource_apk=%s\n" % os.path.abspath(RESOURCE_APK))
    config.write("android_custom_package=%s\n" % PACKAGE)
