#!/usr/bin/env python3
# Stand-in server for the app's remote hosts, so every job runs on this machine (see the
# `zufang.server` setting). It stands in for:
#   - the app's API server:   /fcweb/public/api/<ZuFangService path>  (IApi.API_BASE_URL)
#   - the image upload:       /fcweb/public/api/selfbds/upload (multipart), served back at /uploads/<name>
#   - the version host:       /download/version.php  (IApi.API_VESON_URL)
#   - the QQ host:            /qq.php                (IApi.API_KeFu_URL)
#   - the community search:   /ajax.php              (IApi.API_Ganji_URL)
#   - the downloads:          /download/<name>, files of stubs/download/ (app.apk, fcjl.apk)
#   - the page source (Api):  /api/data/<type>/<count>/<page>
# Memory is its store; data.json holds what it starts with. Any host, GET or POST; parameters
# come in the query string (Retrofit @QueryMap), a form body is read too.
# Start: python3 stubs/server.py [port]   (default 8080, 0 picks a free port)
import json
import mimetypes
import os
import random
import re
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
DOWNLOADS = os.path.join(HERE, 'download')
DOWNLOAD_FALLBACK = {'fcjl.apk': 'app.apk'}
API = '/fcweb/public/api/'
PAGE_SIZE = 10

LOCK = threading.Lock()
users = {u['user_login']: dict(u) for u in DATA['users']}  # user_login -> {id, user_login, user_pass, user_nickname, is_vip, auth_time, location}
tokens = {}       # token -> user_login
sms_codes = {}    # phone -> last SMS code issued (user/sendsms, multi/getres)
entries = {}      # id -> listing (kind 'bd', bd/upbd) or book entry (kind 'book', selfbds/upbds)
collections = {}  # user id -> [{'type', 'id'}]
guids = {}        # guid -> {'phone', 'code'} issued by multi/getres
releases = []     # multi/getcode
uploads = {}      # name -> (content type, bytes)
counter = [0]

BD_KEYS = ('title', 'img_url', 'size', 'price', 'phone', 'date', 'name', 'contact_url')
BOOK_KEYS = ('title', 'img_url', 'size', 'price', 'phone', 'date', 'name', 'descrip', 'ftype',
             'towards', 'btype', 'status', 'ownership', 'zhuangxiu', 'yongjin', 'jiaju', 'jiadian',
             'kanfang', 'genjin', 'address')
JS_KEYS = ('xiaoqu', 'quyu', 'ziquyu', 'dizhi', 'x_id', 'huxingshi', 'huxingting', 'huxingwei',
           'mianji', 'chaoxiang', 'chaoxiang_cn', 'zhuangxiu', 'zhuangxiu_cn', 'jiegou', 'jiegou_cn',
           'leixing', 'leixing_cn', 'chanquan', 'chanquan_cn', 'shixian', 'niandai', 'nianxian',
           'weiyi', 'shoujia', 'biaoti', 'miaoshu', 'shenfen', 'dianhua', 'lianxiren', 'guid',
           'user', 'city', 'image', 'area_id')


class Refuse(Exception):
    pass


def next_id():
    counter[0] += 1
    return counter[0]


def ok(msg):
    return {'code': 1, 'msg': msg}


def new_code():
    return '%06d' % random.randint(0, 999999)


def user_of(p):
    login = tokens.get(p.get('token', ''))
    if login is None:
        raise Refuse('请先登录')
    return users[login]


def find_city(key):
    key = (key or '').strip()
    for c in DATA['cities']:
        if key and key in (str(c['id']), c['name'], c['name'] + '市', c['jx']):
            return c
    return None


def page_of(items, p):
    try:
        page = max(1, int(p.get('page', '1')))
    except ValueError:
        page = 1
    pages = (len(items) + PAGE_SIZE - 1) // PAGE_SIZE
    return {'total': len(items), 'current_page': str(page), 'total_page': pages,
            'last_page': pages, 'data': items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]}


def filtered(kind, p, owner=None):
    """Entries of a kind, newest first, by type and city_id, filtered by bd_type, area_id, keywords."""
    out = []
    kw = p.get('keywords', '')
    for e in sorted(entries.values(), key=lambda e: -e['id']):
        if e['kind'] != kind or (owner is not None and e['owner'] != owner):
            continue
        if any(p.get(k, '') not in ('', str(e.get(k, ''))) for k in ('type', 'city_id', 'bd_type', 'area_id')):
            continue
        if kw and not any(kw in str(e.get(k) or '') for k in ('title', 'address', 'descrip', 'name', 'area')):
            continue
        out.append(e)
    return out


def bd_row(e):
    row = {'id': e['id']}
    row.update((k, e.get(k) or '') for k in BD_KEYS)
    row['contact_url'] = row['contact_url'] or row['img_url']
    return row


def book_row(e):
    row = {'id': e['id']}
    row.update((k, e.get(k)) for k in BOOK_KEYS)
    row['img_url'] = e.get('img_url') or ''
    row['genjin'] = ','.join(e['genjin']) or None
    return row


def entry(p, kind, owner=None):
    try:
        e = entries.get(int(p.get('id', '')))
    except ValueError:
        e = None
    if e is None or (kind and e['kind'] != kind) or (owner is not None and e['owner'] != owner):
        raise Refuse('没有这条信息')
    return e


# ---- accounts ----
def sendsms(p):
    phone = p.get('phone', '')
    if not phone.isdigit():
        raise Refuse('请输入正确的手机号')
    sms_codes[phone] = new_code()
    return ok('发送成功')


def check_code(phone, code):
    if not code or sms_codes.get(phone) != code:
        raise Refuse('验证码错误')
    del sms_codes[phone]


def doreg(p):
    login, pwd = p.get('user_login', ''), p.get('user_pass', '')
    if login in users:
        raise Refuse('该手机号已注册')
    if not login or not pwd:
        raise Refuse('请输入手机号和密码')
    check_code(login, p.get('code', ''))
    users[login] = {'id': next_id(), 'user_login': login, 'user_pass': pwd,
                    'user_nickname': p.get('user_nickname') or login, 'is_vip': 0,
                    'auth_time': None, 'location': p.get('city_id', '')}
    return ok('注册成功')


def dologin(p):
    u = users.get(p.get('user_login', ''))
    if u is None or u['user_pass'] != p.get('user_pass', ''):
        raise Refuse('用户名或密码错误')
    token = uuid.uuid4().hex
    tokens[token] = u['user_login']
    return ok({'token': token, 'city_id': u['location'], 'user_nickname': u['user_nickname']})


def dologout(p):
    user_of(p)
    del tokens[p['token']]
    return ok('退出成功')


def doreset(p):
    u = users.get(p.get('user_login', ''))
    if u is None:
        raise Refuse('该手机号未注册')
    if not p.get('user_pass'):
        raise Refuse('请输入新密码')
    check_code(u['user_login'], p.get('code', ''))
    u['user_pass'] = p['user_pass']
    return ok('密码已重置')


def doedit(p):
    u = user_of(p)
    for k in ('user_nickname', 'user_pass', 'location'):
        if p.get(k):
            u[k] = p[k]
    return ok('修改成功')


def getuserinfo(p):
    u = user_of(p)
    c = find_city(u['location'])
    reply = ok('ok')
    reply.update((k, u[k]) for k in ('id', 'user_login', 'user_nickname', 'is_vip', 'auth_time', 'location'))
    reply['city'] = c['name'] if c else ''
    return reply


# ---- places and types ----
def getprovinces(p):
    return ok(DATA['provinces'])


def getcities(p):
    pid = p.get('provinceid', p.get('province_id', ''))
    if pid and not any(str(x['id']) == pid for x in DATA['provinces']):
        raise Refuse('没有这个省份')
    return ok([{k: c[k] for k in ('id', 'name', 'province_id')}
               for c in DATA['cities'] if not pid or str(c['province_id']) == pid])


def getareas(p):
    c = find_city(p.get('cityid', ''))
    if c is None:
        raise Refuse('没有这个城市')
    return ok([a for a in DATA['areas'] if a['cityid'] == str(c['id'])])


def gettypes(p):
    return ok(DATA['types'])


def getbdtypes(p):
    return ok(DATA['bdtypes'])


# ---- listings ----
def upbd(p):
    u = user_of(p)
    c = find_city(p.get('city')) or find_city(u['location'])
    city_id = str(c['id']) if c else ''
    area = next((a['areaid'] for a in DATA['areas'] if a['cityid'] == city_id
                 and p.get('area', '').strip() in (a['area'], a['areaid'])), '')
    e = {k: v for k, v in p.items() if k != 'token'}
    e.update(id=next_id(), kind='bd', owner=u['id'], city_id=city_id, area_id=area)
    entries[e['id']] = e
    return ok('发布成功')


def getbds(p):
    got = page_of(filtered('bd', p), p)
    got['data'] = [bd_row(e) for e in got['data']]
    return ok(got)


def getone(p):
    return ok(bd_row(entry(p, None)))


# ---- collections ----
def addcollection(p):
    u = user_of(p)
    e = entry(p, None)
    mine = collections.setdefault(u['id'], [])
    t = p.get('type', '1')
    if any(c['id'] == e['id'] and c['type'] == t for c in mine):
        raise Refuse('已经收藏过了')
    mine.append({'type': t, 'id': e['id']})
    return ok('收藏成功')


def showcollection(p):
    u = user_of(p)
    t = p.get('type', '')
    rows = [bd_row(entries[c['id']]) for c in reversed(collections.get(u['id'], []))
            if c['id'] in entries and (not t or c['type'] == t)]
    return ok(page_of(rows, p))


def delcollection(p):
    u = user_of(p)
    mine = collections.get(u['id'], [])
    left = [c for c in mine if str(c['id']) != p.get('id', '')]
    if len(left) == len(mine):
        raise Refuse('没有这条收藏')
    collections[u['id']] = left
    return ok('已取消收藏')


# ---- the user's own book ----
def upbds(p):
    u = user_of(p)
    e = {k: v for k, v in p.items() if k not in ('token', 'genjin')}
    e.update(id=next_id(), kind='book', owner=u['id'], genjin=[])
    entries[e['id']] = e
    return ok('保存成功')


def showbds(p):
    got = page_of(filtered('book', p, user_of(p)['id']), p)
    got['data'] = [book_row(e) for e in got['data']]
    return ok(got)


def delbds(p):
    e = entry(p, 'book', user_of(p)['id'])
    del entries[e['id']]
    return ok('删除成功')


def gen(p):
    e = entry(p, 'book', user_of(p)['id'])
    text = p.get('genjin', '').replace(',', '，').strip()
    if not text:
        raise Refuse('请输入跟进内容')
    e['genjin'].append(text)
    return ok('跟进成功')


def showone(p):
    e = entry(p, 'book', user_of(p)['id'])
    return ok({'genjin': ','.join(e['genjin']) or None})


# ---- releases ----
def getjx(p):
    c = find_city(p.get('city_id', ''))
    if c is None or not c['jx']:
        raise Refuse('暂不支持该城市的发布功能')
    return ok(c['jx'])


def getres(p):
    phone = p.get('user', '')
    if not phone.isdigit():
        raise Refuse('请输入正确的手机号')
    guid = uuid.uuid4().hex
    guids[guid] = {'phone': phone, 'code': new_code()}
    sms_codes[phone] = guids[guid]['code']
    return ok(guid)


def getcode(p):
    u = user_of(p)
    g = guids.get(p.get('guid', ''))
    if g is None or g['code'] != p.get('code', ''):
        raise Refuse('验证码错误')
    del guids[p['guid']]
    sms_codes.pop(g['phone'], None)
    js = {k: p.get(k) for k in JS_KEYS}
    for k in ('chaoxiang', 'zhuangxiu', 'jiegou', 'leixing', 'chanquan'):
        js[k + '_cn'] = js[k]
    community = next((x for x in DATA['communities'] if x['id'] == p.get('x_id')), None)
    js.update(quyu=community['area'] if community else None, guid=p['guid'], user=g['phone'],
              image=p.get('image_url'))
    releases.append({'id': next_id(), 'owner': u['id'], 'auther': u['user_nickname'], 'unid': p['guid'],
                     'fw': p.get('type', ''), 'status': '0', 'jstext': json.dumps(js, ensure_ascii=False)})
    return ok('发布成功')


def showmulti(p):
    u = user_of(p)
    rows = [{k: r[k] for k in ('id', 'auther', 'unid', 'fw', 'status', 'jstext')}
            for r in reversed(releases) if r['owner'] == u['id']]
    return ok(page_of(rows, p))


# ---- other hosts ----
def version(p):
    reply = ok('ok')
    reply['appversion'] = DATA['version']
    return reply


def qq(p):
    return ok(DATA['qq'])


def ajax(p):
    c = find_city(p.get('city', ''))
    if c is None:
        raise Refuse('没有这个城市')
    kw = p.get('keyword', '').strip()
    return ok([{k: x[k] for k in ('id', 'name', 'area')} for x in DATA['communities']
               if x['cityid'] == str(c['id']) and kw in x['name']])


def stub_sms(p):
    # Test-only helper (no real host has it): the last SMS code issued for a phone.
    code = sms_codes.get(p.get('phone', ''))
    if code is None:
        raise Refuse('没有验证码')
    return ok(code)


# path -> (handler, how a refusal's msg is sent: a text, null or an empty list, as the model reads it)
ROUTES = {
    API + 'user/sendsms': (sendsms, 'text'), API + 'user/doreg': (doreg, 'text'),
    API + 'user/dologin': (dologin, 'null'), API + 'user/dologout': (dologout, 'text'),
    API + 'user/doreset': (doreset, 'text'), API + 'user/doedit': (doedit, 'text'),
    API + 'user/getuserinfo': (getuserinfo, 'text'),
    API + 'city/getprovinces': (getprovinces, 'text'), API + 'city/getcities': (getcities, 'text'),
    API + 'city/getareas': (getareas, 'list'),
    API + 'bd/gettypes': (gettypes, 'null'), API + 'bd/getbdtypes': (getbdtypes, 'null'),
    API + 'bd/upbd': (upbd, 'text'), API + 'bd/getbds': (getbds, 'null'), API + 'bd/getone': (getone, 'null'),
    API + 'user/addCollection': (addcollection, 'text'), API + 'user/showCollection': (showcollection, 'null'),
    API + 'user/delCollection': (delcollection, 'text'),
    API + 'selfbds/upbds': (upbds, 'text'), API + 'selfbds/showbds': (showbds, 'null'),
    API + 'selfbds/delbds': (delbds, 'text'), API + 'selfbds/gen': (gen, 'text'),
    API + 'selfbds/showone': (showone, 'null'),
    API + 'multi/getjx': (getjx, 'text'), API + 'multi/getres': (getres, 'text'),
    API + 'multi/getcode': (getcode, 'text'), API + 'multi/showmulti': (showmulti, 'null'),
    '/download/version.php': (version, 'text'), '/qq.php': (qq, 'text'), '/ajax.php': (ajax, 'list'),
    '/stub/sms': (stub_sms, 'text'),
}
REFUSED = {'text': lambda reason: reason, 'null': lambda reason: None, 'list': lambda reason: []}


def gank(parts):
    """GET /api/data/<type>/<count>/<page>: the page source of net/Api, paged from data.json."""
    kind = unquote(parts[0])
    items = [g for g in DATA['gank'] if g['type'] == kind]
    try:
        count, page = int(parts[1]), int(parts[2])
    except ValueError:
        count = page = 0
    if not items or count < 1 or page < 1:
        return {'msg': '没有这个类型', 'error': True, 'results': []}
    return {'error': False, 'results': items[(page - 1) * count:page * count]}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def send(self, status, payload, ctype='application/json; charset=utf-8'):
        if not isinstance(payload, bytes):
            payload = json.dumps(payload, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(payload)

    def do_GET(self):
        self.handle_any()

    do_POST = do_HEAD = do_GET

    def handle_any(self):
        url = urlsplit(self.path)
        path = url.path.rstrip('/') or '/'
        p = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        data = self.body() if self.command == 'POST' else b''
        ctype = self.headers.get('Content-Type', '')
        if path == API + 'selfbds/upload' and self.command == 'POST':
            return self.upload(ctype, data)
        if 'application/x-www-form-urlencoded' in ctype:
            for k, v in parse_qs(data.decode('utf-8'), keep_blank_values=True).items():
                p.setdefault(k, v[0])
        if path in ROUTES:
            fn, refused = ROUTES[path]
            with LOCK:
                try:
                    reply = fn(p)
                except Refuse as e:
                    reply = {'code': 0, 'msg': REFUSED[refused](str(e))}
            return self.send(200, reply)
        parts = path.split('/')
        if path.startswith('/api/data/') and len(parts) == 6:
            return self.send(200, gank(parts[3:]))
        if path.startswith('/uploads/') and parts[2] in uploads:
            return self.send(200, uploads[parts[2]][1], uploads[parts[2]][0])
        if path.startswith('/download/') and len(parts) == 3:
            return self.download(unquote(parts[2]))
        self.send(404, {'code': 0, 'msg': 'not found: ' + path})

    def download(self, name):
        file = os.path.join(DOWNLOADS, os.path.basename(name))
        if not os.path.isfile(file) and name in DOWNLOAD_FALLBACK:
            file = os.path.join(DOWNLOADS, DOWNLOAD_FALLBACK[name])
        if not os.path.isfile(file) or name.startswith('.'):
            return self.send(404, {'code': 0, 'msg': 'no such file: ' + name})
        with open(file, 'rb') as f:
            payload = f.read()
        self.send(200, payload, 'application/vnd.android.package-archive' if file.endswith('.apk')
                  else 'application/octet-stream')

    def upload(self, ctype, data):
        """Stores the file part of a multipart POST (any part name) and answers the url serving it back."""
        m = re.search(r'boundary="?([^";]+)"?', ctype)
        parts = data.split(b'--' + m.group(1).encode('latin-1'))[1:-1] if m else []
        parts = [x.partition(b'\r\n\r\n') for x in parts]
        part = next((x for x in parts if b'filename=' in x[0]), parts[0] if parts else None)
        if part is None:
            return self.send(200, {'code': 0, 'msg': '没有上传文件'})
        head, content = part[0].decode('utf-8', 'replace'), part[2][:-2]
        fname = re.search(r'filename="([^"]*)"', head)
        ext = os.path.splitext(fname.group(1) if fname else '')[1].lower()
        ext = ext if ext[1:].isalnum() and len(ext) <= 6 else ''
        with LOCK:
            name = '%d%s' % (next_id(), ext)
            uploads[name] = (mimetypes.guess_type(name)[0] or 'application/octet-stream', content)
        host = self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_address[1]
        self.send(200, {'code': 1, 'msg': 'http://%s/uploads/%s' % (host, name)})


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    print('stand-in server on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
