#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aar (target/aar-test: tests' own) into target/classes
(target/test-classes), their resources into target/aar-res; then compiles and links the app's resources
with theirs with Debian's aapt2 into target/resources.ap_, the resource table that Robolectric loads, and
compiles R for the app's packages and every library's into target/classes. The app's assets
(src/main/assets) go into the resource table too. Does nothing when that is newer
than all it is made from.

Debian's aapt2 (Android 10) knows no <macro>: each macro is written out where it is referenced."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29  # Debian's framework-res is Android 10's
MISSING_ATTR = re.compile(r'^(\S+\.xml):(\d+): error: resource android:attr/(\w+) not found', re.M)
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
# packages whose classes name R without importing it
APP_R_PACKAGES = ['idpoint.application', 'ui.ring', 'app.contractors', 'app.util5', 'app.points', 'app.dispatch']


def unpack(aar, classes):
    """The AAR's classes (classes.jar and libs/*.jar) into classes; its res and manifest into a folder."""
    out = os.path.join(T, 'aar-res', os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith('res/') or name == 'AndroidManifest.xml':
                z.extract(name, out)
            elif name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as jar, zipfile.ZipFile(jar) as inner:
                    for entry in inner.namelist():
                        # the .kotlin_module files let kotlinc find the libraries' top-level functions
                        if entry.endswith(('.class', '.kotlin_module')):
                            inner.extract(entry, classes)
    return out


def expand_macros(res_dirs):
    macros = {}
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            if '<macro' in text:
                macros.update((n, v.strip()) for n, v in MACRO.findall(text))
                open(f, 'w', encoding='utf-8').write(MACRO.sub('', text))
    if not macros:
        return
    ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    def value(m):
        v = macros[m[1]]
        return ref.sub(value, v)
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            if '@macro/' in text:
                open(f, 'w', encoding='utf-8').write(ref.sub(value, text))


def drop_newer(res_dirs):
    """Folders for API levels above the framework that aapt2 links against name resources it lacks."""
    for d in res_dirs:
        for sub in glob.glob(os.path.join(d, '*-v*')):
            m = re.search(r'-v(\d+)(?:-|$)', os.path.basename(sub))
            if m and int(m[1]) > FRAMEWORK_API:
                shutil.rmtree(sub)


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())[1]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit(' '.join(cmd[:2]) + ' failed:\n' + r.stdout + r.stderr)


def newest(*paths):
    files = [p for p in paths if os.path.isfile(p)]
    files += [os.path.join(d, f) for p in paths for d, _, fs in os.walk(p) for f in fs]
    return max(map(os.path.getmtime, files), default=0) if all(map(os.path.exists, paths)) else float('inf')


def main():
    classes, apk = os.path.join(T, 'classes'), os.path.join(T, 'resources.ap_')
    for aar in glob.glob(os.path.join(T, 'aar-test', '*.aar')):
        unpack(aar, os.path.join(T, 'test-classes'))
    inputs = [os.path.join(ROOT, p) for p in ('src/main/res', 'src/main/assets', 'src/main/AndroidManifest.xml', 'build/android_res.py',
                                                'build/stable-ids.txt')]
    if os.path.exists(apk) and os.path.exists(os.path.join(classes, 'idpoint', 'R.class')) \
            and newest(*inputs, os.path.join(T, 'aar')) < os.path.getmtime(apk):
        return
    shutil.rmtree(os.path.join(T, 'aar-res'), ignore_errors=True)
    libs = [unpack(a, classes) for a in sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))]
    libs = [d for d in libs if os.path.isdir(os.path.join(d, 'res'))]
    expand_macros([os.path.join(d, 'res') for d in libs])
    drop_newer([os.path.join(d, 'res') for d in libs])
    flat = os.path.join(T, 'aapt2')
    shutil.rmtree(flat, ignore_errors=True)
    os.makedirs(flat)
    overlays = []
    for i, d in enumerate(libs):
        overlays += ['-R', os.path.join(flat, f'lib{i}.zip')]
        run('aapt2', 'compile', '--dir', os.path.join(d, 'res'), '-o', overlays[-1])
    run('aapt2', 'compile', '--dir', os.path.join(ROOT, 'src/main/res'), '-o', os.path.join(flat, 'app.zip'))
    gen = os.path.join(T, 'r-src')
    shutil.rmtree(gen, ignore_errors=True)
    packages = APP_R_PACKAGES + [package_of(os.path.join(d, 'AndroidManifest.xml')) for d in libs]
    link = ['aapt2', 'link', '-o', apk + '.tmp', '-I', FRAMEWORK, '--manifest',
            os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '--java', gen, '--custom-package', 'idpoint',
            '--auto-add-overlay', '--stable-ids', os.path.join(ROOT, 'build/stable-ids.txt'), '-A', os.path.join(ROOT, 'src/main/assets'), '--extra-packages', ':'.join(packages), *overlays, '-R', os.path.join(flat, 'app.zip')]
    aliases = []
    while True:
        r = subprocess.run(link, capture_output=True, text=True)
        missing = MISSING_ATTR.findall(r.stdout + r.stderr)
        if not r.returncode or not missing:
            break
        # a styleable entry for a framework attribute newer than the framework: it is read from the
        # library's own attribute of the same name instead
        for path, line, name in missing:
            lines = open(path, encoding='utf-8').read().split('\n')
            styleable = next(re.search(r'name="([^"]+)"', l)[1] for l in reversed(lines[:int(line) - 1])
                             if '<declare-styleable' in l)
            lines[int(line) - 1] = ''
            open(path, 'w', encoding='utf-8').write('\n'.join(lines))
            aliases.append((styleable, name))
            lib = os.path.relpath(path, os.path.join(T, 'aar-res')).split(os.sep)[0]
            run('aapt2', 'compile', '--dir', os.path.join(T, 'aar-res', lib, 'res'), '-o',
                os.path.join(flat, f'lib{libs.index(os.path.join(T, "aar-res", lib))}.zip'))
    if r.returncode:
        sys.exit('aapt2 link failed:\n' + r.stdout + r.stderr)
    for f in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(f, encoding='utf-8').read()
        for styleable, name in aliases:
            text = re.sub(rf'(( *)public static (?:final )?int {styleable}_{name}=(\d+);)',
                          rf'\1\n\2public static final int {styleable}_android_{name}=\3;', text)
        open(f, 'w', encoding='utf-8').write(text)
    run('javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', classes,
        *glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True))
    os.replace(apk + '.tmp', apk)


if __name__ == '__main__':
    main()
