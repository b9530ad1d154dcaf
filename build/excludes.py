#!/usr/bin/env python3
"""Recomputes the compiler <excludes> in ./pom.xml: starting from every .java under src/main/java and
stubs/, drops each file that javac reports an error in, until the rest compiles. Run from a clone's root.
Prints which files came in and which went out against the pom's previous list."""
import os, re, subprocess, sys, tempfile
root = os.getcwd()
tmp = tempfile.mkdtemp(prefix='excl-')
if not os.path.isdir('target/aar'):
    subprocess.run(['mvn', '-q', '-B', 'initialize'], check=True)
subprocess.run(['bash', 'build/resources.sh', 'target'], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
# Rebuilt on every run: a pull may have changed the dependencies.
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True, stdout=subprocess.DEVNULL)
import glob
# The AARs' own jars, not target/classes, which also holds stale classes of files now excluded.
aarjars = sorted(glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar'))
cp = ':'.join(aarjars + [open('target/cp.txt').read().strip()])
rfiles = subprocess.run(['find', 'target/generated-sources/r', '-name', '*.java'], capture_output=True, text=True).stdout.split()
allf = sorted(subprocess.run(['find', 'src/main/java', 'stubs', '-name', '*.java'], capture_output=True, text=True).stdout.split())
open(tmp + '/r.txt', 'w').write('\n'.join(rfiles) + '\n')
inc = list(allf)
rnd = 0
while True:
    rnd += 1
    open(tmp + '/inc.txt', 'w').write('\n'.join(inc) + '\n')
    out = tmp + '/out'
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-d', out, '-cp', cp,
                        '@' + tmp + '/r.txt', '@' + tmp + '/inc.txt'], capture_output=True, text=True, errors='replace')
    log = r.stdout + r.stderr
    open(tmp + '/log%d.txt' % rnd, 'w').write(log)
    if rnd == 1:
        open('target/excludes-log1.txt', 'w').write(log)
    bad = set()
    for l in log.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', l)
        if m:
            bad.add(os.path.relpath(m.group(1), root) if os.path.isabs(m.group(1)) else m.group(1))
    print('round', rnd, 'files', len(inc), 'with errors', len(bad), flush=True)
    if not bad:
        break
    other = [b for b in bad if b not in inc]
    if other:
        print('errors outside the sources:', other[:5]); sys.exit(1)
    inc = [f for f in inc if f not in bad]
exc = [f for f in allf if f not in set(inc)]
rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in exc)
pom = open('pom.xml').read()
old = set(re.findall(r'<exclude>([^<]+)</exclude>', pom))
body = ''.join('            <exclude>%s</exclude>\n' % e for e in rel)
pom = re.sub(r'<excludes>\n.*?          </excludes>', lambda m: '<excludes>\n' + body + '          </excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('excluded now', len(rel), '| came in:', len(old - set(rel)), '| went out:', len(set(rel) - old))
for f in sorted(set(rel) - old): print('  out', f)
print('javac log of the full tree: target/excludes-log1.txt (this run: %s)' % tmp)
