#!/usr/bin/env python3
"""Keeps the ids of an R class committed with the sources (androidx.cardview.R) in the resource table aapt builds.

Its ids come from a build that numbered the attr type 0x04; Debian's aapt must put attr first (type 0x01).
  android-ids.py public R.java...       prints the <public> entries that give every resource of those R classes
                                        its committed id, attrs under type 0x01
  android-ids.py swap APK R.txt R.java...  then swaps the type ids 0x01 and T (the committed attrs' type) of the
                                        app package (0x7f) everywhere: the resource table, every compiled XML file
                                        of the apk, and R.txt
"""
import re, struct, sys, zipfile

def ids(paths):
    for path in paths:
        kind = None
        for line in open(path):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'static final int (\w+) = (\d+);', line)
            if m and kind != 'styleable':
                yield kind, m.group(1), int(m.group(2))

def public(paths):
    for kind, name, rid in ids(paths):
        if kind == 'attr':
            rid = rid & 0xff00ffff | 0x010000
        if kind == 'style':  # R writes a style's dots as underscores
            name = name.replace('_', '.')
        print(f'  <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')

def swap_id(v, t):
    if v >> 24 != 0x7f:
        return v
    kind = (v >> 16) & 0xff
    return v & 0xff00ffff | ({1: t, t: 1}.get(kind, kind) << 16)

REFS = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute

def value(b, o, t):  # Res_value at o: size(2) res0(1) dataType(1) data(4)
    if b[o + 3] in REFS:
        struct.pack_into('<I', b, o + 4, swap_id(struct.unpack_from('<I', b, o + 4)[0], t))

def table(b, t):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        kind, head, size = struct.unpack_from('<HHI', b, pos)
        if kind == 0x0200 and struct.unpack_from('<I', b, pos + 8)[0] == 0x7f:
            package(b, pos, head, size, t)
        pos += size

def package(b, start, head, size, t):
    types = start + struct.unpack_from('<I', b, start + 268)[0]
    offsets = types + struct.unpack_from('<H', b, types + 2)[0]  # the type names: index = id - 1
    a, c = struct.unpack_from('<I', b, offsets)[0], struct.unpack_from('<I', b, offsets + 4 * (t - 1))[0]
    struct.pack_into('<I', b, offsets, c)
    struct.pack_into('<I', b, offsets + 4 * (t - 1), a)
    pos = start + head
    while pos < start + size:
        kind, chead, csize = struct.unpack_from('<HHI', b, pos)
        if kind in (0x0201, 0x0202):
            b[pos + 8] = {1: t, t: 1}.get(b[pos + 8], b[pos + 8])
        if kind == 0x0201:
            count, entries = struct.unpack_from('<II', b, pos + 12)
            for i in range(count):
                off = struct.unpack_from('<I', b, pos + chead + 4 * i)[0]
                if off == 0xffffffff:
                    continue
                e = pos + entries + off
                esize, flags = struct.unpack_from('<HH', b, e)
                if flags & 1:  # a bag: parent, then (name, value) pairs
                    parent, n = struct.unpack_from('<II', b, e + 8)
                    struct.pack_into('<I', b, e + 8, swap_id(parent, t))
                    for k in range(n):
                        m = e + esize + 12 * k
                        struct.pack_into('<I', b, m, swap_id(struct.unpack_from('<I', b, m)[0], t))
                        value(b, m + 4, t)
                else:
                    value(b, e + esize, t)
        pos += csize

def xml(b, t):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        kind, head, size = struct.unpack_from('<HHI', b, pos)
        if kind == 0x0180:  # resource map: the attribute ids
            for o in range(pos + head, pos + size, 4):
                struct.pack_into('<I', b, o, swap_id(struct.unpack_from('<I', b, o)[0], t))
        elif kind == 0x0102:  # start element: each attribute's typed value
            ext = pos + head
            at, asize, count = struct.unpack_from('<HHH', b, ext + 8)
            for k in range(count):
                value(b, ext + at + asize * k + 12, t)
        elif kind == 0x0104:  # text: its typed value
            value(b, pos + head + 4, t)
        pos += size

def swap(apk, rtxt, *paths):
    t = next(rid >> 16 & 0xff for kind, name, rid in ids(paths) if kind == 'attr')
    with zipfile.ZipFile(apk) as z:
        items = [(i, bytearray(z.read(i))) for i in z.infolist()]
    for info, b in items:
        if info.filename == 'resources.arsc':
            table(b, t)
        elif info.filename.endswith('.xml') and b[:2] == b'\x03\x00':
            xml(b, t)
    with zipfile.ZipFile(apk, 'w') as z:
        for info, b in items:
            z.writestr(info, bytes(b))
    text = open(rtxt).read()
    open(rtxt, 'w').write(re.sub(r'0x7f[0-9a-f]{6}', lambda m: f'0x{swap_id(int(m.group(0), 16), t):08x}', text))

if __name__ == '__main__':
    public(sys.argv[2:]) if sys.argv[1] == 'public' else swap(*sys.argv[2:])
