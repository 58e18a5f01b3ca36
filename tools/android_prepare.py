#!/usr/bin/env python3
"""Build step for Maven (run by antrun in generate-sources): unpacks the Android libraries that
dependency:copy fetched into target/aars (main) and target/aars-test (tests) onto the class paths,
rewrites their res for Debian's aapt (v1, framework-res of API 29), makes R for the app and every
library package with aapt, packages the resources, and writes Robolectric's test_config.properties.
It also runs Glide's annotation processor (GlideApp) over a Java outline of each @GlideModule class.
Usage: android_prepare.py FLAVOR [MAVEN_REPOSITORY [BUILD_DIRECTORY]]   (FLAVOR: one_org, tink or two_org)"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
flavor = sys.argv[1] if len(sys.argv) > 1 else 'one_org'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
repository = sys.argv[2] if len(sys.argv) > 2 else os.path.expanduser('~/.m2/repository')
target = sys.argv[3] if len(sys.argv) > 3 else os.path.join(base, 'target')
ANDROID = os.path.join(repository, 'org/robolectric/android-all/15-robolectric-14663667-2/'
                                   'android-all-15-robolectric-14663667-2.jar')


def unpack_classes(archive, dest):
    with zipfile.ZipFile(archive) as z:
        for n in z.namelist():
            skipped = n.startswith('META-INF/') and not n.endswith('.kotlin_module')
            if n.endswith('/') or n == 'module-info.class' or skipped:
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def unpack(folder, classes, res_root):
    """Returns [(res dir, package)] of the AARs in folder."""
    found = []
    for archive in sorted(glob.glob(os.path.join(folder, '*'))):
        name = os.path.basename(archive)
        if archive.endswith('.jar'):
            unpack_classes(archive, classes)
            continue
        with zipfile.ZipFile(archive) as z:
            tmp = os.path.join(target, 'aar-jars', name)
            os.makedirs(tmp, exist_ok=True)
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    p = os.path.join(tmp, n.replace('/', '_'))
                    with open(p, 'wb') as f:
                        f.write(z.read(n))
                    unpack_classes(p, classes)
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            if not res or res_root is None:
                continue
            # Values aapt v1 lacks, to write in place: macros, and percentage dimens (made fractions).
            macros = {}
            for n in res:
                if n.startswith('res/values'):
                    text = z.read(n).decode('utf-8')
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                    macros.update(('dimen/' + d, '@fraction/' + d) for d in re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', text))
            dest = os.path.join(res_root, name)
            shutil.rmtree(dest, ignore_errors=True)
            for n in res:
                qualifiers = n.split('/')[1]
                level = re.search(r'-v(\d+)(-|$)', qualifiers)
                if level and int(level.group(1)) > 29:
                    continue
                out = os.path.join(dest, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(n)
                if n.endswith('.xml'):
                    data = fix_xml(data.decode('utf-8'), qualifiers.startswith('values'), macros).encode('utf-8')
                with open(out, 'wb') as f:
                    f.write(data)
            found.append((os.path.join(dest, 'res'), package))
    return found


# Styleables that name android:lStar (API 31), which aapt can't link against API 29: it is dropped
# there and put back into the generated R classes with its framework id.
LSTAR = set()
LSTAR_ID = 0x01010647

# An attribute of Android 31 that API 29's framework-res does not know.
NEW_ATTRS = re.compile(r'\s+android:lStar="[^"]*"')


def fix_xml(text, values, macros):
    text = NEW_ATTRS.sub('', text)
    for _ in range(3):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'@(dimen/[\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    if not values:
        return text.replace('"@id/', '"@+id/')
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+)%</dimen>', r'<item type="fraction" name="\1">\2%</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)

    def styleable(m):
        seen, out = set(), []
        for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen:
                continue
            if name == 'android:lStar':
                LSTAR.add(re.search(r'name="([^"]+)"', m.group(1)).group(1))
                continue
            seen.add(name)
            if name.startswith('android:'):
                attr = re.sub(r'\s+format="[^"]*"', '', attr)
            out.append(attr)
        return m.group(1) + ''.join(out) + '</declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def define_missing_attrs(libs):
    """Declares attributes that a library's styleable names but no library defines."""
    defined, used = set(), {}
    for res, _ in libs:
        for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
            text = open(values, encoding='utf-8').read()
            for attrs, close in re.findall(r'<attr\b([^>]*?)(/?)>', text):
                name = re.search(r'name="([^"]+)"', attrs)
                if name and ':' not in name.group(1) and (not close or 'format=' in attrs):
                    defined.add(name.group(1))
            for styleable in re.findall(r'<declare-styleable.*?</declare-styleable>', text, re.S):
                for name in re.findall(r'<attr name="([^":]+)"\s*/>', styleable):
                    used.setdefault(name, res)
    for name, res in used.items():
        if name not in defined:
            with open(os.path.join(res, 'values', 'z_missing_attrs_%s.xml' % name), 'w') as f:
                f.write('<resources><attr name="%s" format="reference"/></resources>' % name)


def put_back_lstar(text, styleable):
    m = re.search(r'(public static final int\[\] %s = \{)([^}]*)\}' % styleable, text)
    if not m:
        return text
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    at = sum(1 for i in ids if i < LSTAR_ID)
    ids.insert(at, LSTAR_ID)
    text = text[:m.start()] + m.group(1) + ', '.join('0x%08x' % i for i in ids) + '}' + text[m.end():]
    shift = lambda f: f.group(1) + str(int(f.group(2)) + (1 if int(f.group(2)) >= at else 0)) + ';'
    text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % styleable, shift, text)
    return text.replace('public static final int %s_' % styleable,
                        'public static final int %s_android_lStar = %d;\n        public static final int %s_'
                        % (styleable, at, styleable), 1)


def newest(*paths):
    times = [os.path.getmtime(p) for p in paths if os.path.exists(p)]
    for p in paths:
        for root, dirs, files in os.walk(p):
            times += [os.path.getmtime(os.path.join(root, f)) for f in files]
    return max(times)


def glide_api(classes):
    """GlideApp is generated from the app's @GlideModule (a Kotlin class): its Java outline goes through
    Glide's processor with javac, as kapt would do."""
    out, outline = os.path.join(target, 'generated-sources', 'glide'), os.path.join(target, 'glide-outline')
    shutil.rmtree(out, ignore_errors=True)
    shutil.rmtree(outline, ignore_errors=True)
    os.makedirs(out)
    sources = []
    for kt in glob.glob(os.path.join(base, 'src/main/java/**/*.kt'), recursive=True):
        text = open(kt, encoding='utf-8').read()
        m = re.search(r'@GlideModule(?:\(\))?\s*class (\w+)\s*:\s*(\w+)\(\)', text)
        if not m:
            continue
        package = re.search(r'^package ([\w.]+)', text, re.M).group(1)
        imports = ''.join('import %s;\n' % i for i in re.findall(r'^import ([\w.]+)', text, re.M))
        java = os.path.join(outline, package.replace('.', '/'), m.group(1) + '.java')
        os.makedirs(os.path.dirname(java), exist_ok=True)
        with open(java, 'w') as f:
            f.write('package %s;\n%s@GlideModule\npublic final class %s extends %s {}\n'
                    % (package, imports, m.group(1), m.group(2)))
        sources.append(java)
    if sources:
        processors = ':'.join(glob.glob(os.path.join(target, 'processors', '*.jar')))
        subprocess.run(['javac', '-nowarn', '-proc:only', '-processorpath', processors, '-cp', classes + ':' + ANDROID,
                        '-s', out] + sources, check=True)


def main():
    classes = os.path.join(target, 'classes')
    stamp = os.path.join(target, 'android-prepared-' + flavor)
    inputs = [os.path.join(base, p) for p in ('pom.xml', 'tools', 'src/main/AndroidManifest.xml', 'src/main/res',
                                              'src/%s/res' % flavor, 'src/main/java/com/jaldelin/terminal/ui/MyGlideModule.kt')]
    if os.path.exists(stamp) and os.path.getmtime(stamp) > newest(*inputs) \
            and os.path.exists(os.path.join(classes, 'com/jaldelin/terminal/R.class')):
        return
    for old in glob.glob(os.path.join(target, 'android-prepared-*')):
        os.remove(old)
    libs = unpack(os.path.join(target, 'aars'), classes, os.path.join(target, 'aar-res'))
    define_missing_attrs(libs)
    glide_api(classes)
    unpack(os.path.join(target, 'aars-test'), os.path.join(target, 'test-classes'), None)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    for res in [os.path.join(base, 'src', flavor, 'res'), os.path.join(base, 'src/main/res')]:
        if os.path.isdir(res):
            cmd += ['-S', res]
    for res, _ in libs:
        cmd += ['-S', res]
    cmd += ['--extra-packages', ':'.join(sorted({p for _, p in libs}))]
    subprocess.run(cmd, check=True)
    r_files = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    for r_java in r_files:
        with open(r_java) as f:
            text = re.sub(r'\s*/\*.*?\*/', '', f.read(), flags=re.S)
        for name in LSTAR:
            text = put_back_lstar(text, name)
        with open(r_java, 'w') as f:
            f.write(text)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + r_files, check=True)
    config = os.path.join(target, 'android-test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jaldelin.terminal\n'
                % (os.path.join(target, 'resources.ap_'), os.path.join(base, 'src/main/AndroidManifest.xml')))
    open(stamp, 'w').close()


if __name__ == '__main__':
    main()
