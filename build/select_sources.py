#!/usr/bin/env python3
"""Copies the source files that build/sources.txt names (paths under src/main/java, Java and Kotlin)
into target/build-sources, the folder that pom.xml compiles. Until every file of src/main/java
compiles, the list holds a closed set: the files that compile together, none of them naming a file
left out."""
import os, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
OUT = os.path.join(ROOT, 'target', 'build-sources')


def main():
    shutil.rmtree(OUT, ignore_errors=True)
    with open(os.path.join(ROOT, 'build', 'sources.txt'), encoding='utf-8') as f:
        names = [line.strip() for line in f if line.strip() and not line.startswith('#')]
    for name in names:
        if not os.path.exists(os.path.join(SRC, name)):
            print(f'select_sources.py: {name} is listed but not in src/main/java')
            continue
        os.makedirs(os.path.dirname(os.path.join(OUT, name)), exist_ok=True)
        shutil.copy2(os.path.join(SRC, name), os.path.join(OUT, name))


if __name__ == '__main__':
    main()
