#!/usr/bin/env python3
"""The project's build helper, run by Maven in generate-sources (see pom.xml).

- stages the sources that compile (src/main/java and stubs/libs, less the README's left-out list)
  into target/staged-src for kotlinc and javac;
- unpacks the AARs that copy-dependencies left in target/aars: their classes into target/classes,
  their res/ (rewritten so that Debian's aapt v1 takes it) into target/aar-res;
- runs aapt over the app's and the AARs' resources: com.stb.qsmart.R, target/resources.ap_,
  each library's own R class, compiled into target/classes;
- writes the test_config.properties that Robolectric's binary resource mode reads.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.stb.qsmart'


def left_out():
    """The README's list of first-commit files (or folders) still out of the build."""
    text = open(os.path.join(ROOT, 'README.md'), encoding='utf-8').read()
    block = text.split('<!-- left-out -->')[1].split('<!-- /left-out -->')[0]
    return [m.group(1) for m in re.finditer(r'^- `([^`]+)`', block, re.M)]


def stage_sources():
    out = os.path.join(T, 'staged-src')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    for base in ('src/main/java', 'stubs/libs'):
        top = os.path.join(ROOT, base)
        for dirpath, _, files in os.walk(top):
            for f in files:
                rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
                if not f.endswith(('.kt', '.java')) or any(rel == s or rel.startswith(s.rstrip('/') + '/') for s in skip):
                    continue
                dest = os.path.join(out, os.path.relpath(rel, base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(ROOT, rel), dest)


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) > 29


def rewrite_values(text, macros):
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    for name, value in macros.items():
        text = text.replace('@macro/' + name + '<', value + '<').replace('@macro/' + name + '"', value + '"')
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    # pinview's cursorColor takes the format material gives the same attr.
    text = text.replace('<attr format="reference|color" name="cursorColor"/>', '<attr format="color" name="cursorColor"/>')
    # core's ColorStateListItem names android:lStar, unknown to API 29: an app attr keeps the R field name.
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def unpack_aars():
    aars = sorted(f for f in os.listdir(os.path.join(T, 'aars')) if f.endswith('.aar'))
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, libs = [], []
    for aar in aars:
        name = aar[:-4]
        dest = os.path.join(T, 'aar-res', name)
        marker = os.path.join(T, 'aar-unpacked', name + '.done')
        with zipfile.ZipFile(os.path.join(T, 'aars', aar)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            if not os.path.exists(marker):
                for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                    with zipfile.ZipFile(z.open(jar)) as j:
                        for entry in j.namelist():
                            if entry.endswith('.class') and not entry.startswith('META-INF/versions/'):
                                j.extract(entry, classes)
                            elif entry.startswith('META-INF/services/') or entry.endswith('.kotlin_module'):
                                if not entry.endswith('/'):
                                    j.extract(entry, classes)
                shutil.rmtree(dest, ignore_errors=True)
                macros = {}
                for n in names:
                    if n.startswith('res/values') and n.endswith('.xml'):
                        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                            macros[m.group(1)] = m.group(2).strip()
                for n in names:
                    parts = n.split('/')
                    if len(parts) != 3 or parts[0] != 'res' or not parts[2] or qualifier_too_new(parts[1]):
                        continue
                    data = z.read(n)
                    if n.endswith('.xml'):
                        text = data.decode('utf-8')
                        if parts[1].startswith('values'):
                            text = rewrite_values(text, macros)
                        else:
                            text = text.replace('"@id/', '"@+id/')
                            for mname, value in macros.items():
                                text = text.replace('"@macro/' + mname + '"', '"' + value + '"')
                        data = text.encode('utf-8')
                    path = os.path.join(dest, parts[1], parts[2])
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    open(path, 'wb').write(data)
                os.makedirs(os.path.dirname(marker), exist_ok=True)
                open(marker, 'w').close()
        if os.path.isdir(dest):
            res_dirs.append(dest)
        if rtxt.strip():
            libs.append((package, rtxt))
    return res_dirs, libs


def stage_app_res():
    """The app's res, with res/navigation staged as res/xml (aapt v1 knows no navigation folder)."""
    src, dest = os.path.join(ROOT, 'src/main/res'), os.path.join(T, 'app-res')
    shutil.rmtree(dest, ignore_errors=True)
    if os.path.isdir(src):
        for folder in os.listdir(src):
            target = 'xml' if folder == 'navigation' else folder
            shutil.copytree(os.path.join(src, folder), os.path.join(dest, target), dirs_exist_ok=True)
        for folder in os.listdir(dest):
            if folder.startswith('layout'):
                for name in os.listdir(os.path.join(dest, folder)):
                    path = os.path.join(dest, folder, name)
                    text = open(path, encoding='utf-8').read()
                    open(path, 'w', encoding='utf-8').write(text.replace('"@navigation/', '"@xml/'))
    else:
        os.makedirs(dest)
    return dest


def symbols(text):
    table = {}
    for line in text.splitlines():
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table


def write_r(package, fields, out):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(fields.items()):
        by_type.setdefault(rtype, []).append((jtype, name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype, entries in by_type.items():
        lines.append('  public static final class %s {' % rtype)
        for jtype, name, value in entries:
            lines.append('    public static %s %s = %s;' % (jtype, name, value.replace('{', 'new int[] {') if jtype == 'int[]' else value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')
    return path


def resources(res_dirs, libs):
    gen, rtxt_dir = os.path.join(T, 'generated-r'), os.path.join(T, 'r-txt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(rtxt_dir, exist_ok=True)
    assets = os.path.join(ROOT, 'src/main/assets')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', rtxt_dir, '-F', os.path.join(T, 'resources.ap_'),
           '-S', stage_app_res()]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for d in res_dirs:
        cmd += ['-S', d]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.exit('aapt failed:\n' + run.stderr)
    app = symbols(open(os.path.join(rtxt_dir, 'R.txt')).read())
    sources = [os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')]
    merged = {}
    for package, rtxt in libs:
        if package == APP_PACKAGE:
            continue
        fields = merged.setdefault(package, {})
        for key, own in symbols(rtxt).items():
            fields[key] = app.get(key, own)
    for package, fields in merged.items():
        sources.append(write_r(package, fields, gen))
    listing = os.path.join(T, 'r-sources.txt')
    open(listing, 'w').write('\n'.join(sources) + '\n')
    subprocess.run(['javac', '-nowarn', '-d', os.path.join(T, 'classes'), '@' + listing], check=True)


def robolectric_config():
    assets = os.path.join(ROOT, 'src/main/assets')
    if not os.path.isdir(assets):
        assets = os.path.join(T, 'no-assets')
        os.makedirs(assets, exist_ok=True)
    path = os.path.join(T, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join([
        'android_merged_manifest=' + os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
        'android_merged_assets=' + assets,
        'android_resource_apk=' + os.path.join(T, 'resources.ap_'),
        'android_custom_package=' + APP_PACKAGE, '']))


if __name__ == '__main__':
    stage_sources()
    resources(*unpack_aars())
    robolectric_config()
