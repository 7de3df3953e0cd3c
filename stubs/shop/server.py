#!/usr/bin/env python3
# Stand-in for the shop's server (https://www.shop.example/app.php?root=... and www.store.example, over https only; images over http).
# Run: python3 stubs/shop/server.py [HTTP_PORT [HTTPS_PORT]]   (defaults 80 and 443, or env SHOP_HTTP_PORT / SHOP_HTTPS_PORT);
# stop it with Ctrl-C or `kill <pid>`. The app reaches it through stubs/shop/hosts (-Djdk.net.hosts.file) and trusts
# its certificate through -Djavax.net.ssl.trustStore=stubs/shop/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
# cert.pem, key.pem and truststore.p12 were made (in stubs/shop) with:
#   openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -keyout key.pem -out cert.pem -subj "/CN=www.shop.example" -addext "subjectAltName=DNS:www.shop.example,DNS:www.store.example"
#   keytool -importcert -noprompt -alias shop -file cert.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit
# Controls that only tests call: POST /stub/reset (forget all state), POST /stub/approve-payments?on=1|0 (card payments
# succeed or fail), GET /stub/session?zenid=Z (that session's customer, push token, currency, share flag and cart;
# without zenid: every session, and every push token received), POST /stub/shipping?on=1|0 (the shop offers its shipping
# methods, or none for any address), POST /stub/html?root=NAME (that root answers an HTML error page),
# POST /stub/delay?s=S (app.php answers wait S seconds).
import datetime, hashlib, json, os, re, secrets, ssl, struct, sys, threading, time, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'catalog.json'), encoding='utf-8') as f:
    CAT = json.load(f)
PRODUCTS = {p['id']: p for p in CAT['products']}
CURS = {c['code']: c for c in CAT['currencies']}
COUNTRIES = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'country.json')
HTTP_PORT = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('SHOP_HTTP_PORT', 80))
HTTPS_PORT = int(sys.argv[2] if len(sys.argv) > 2 else os.environ.get('SHOP_HTTPS_PORT', 443))
BASE = 'http://www.shop.example' + ('' if HTTP_PORT == 80 else ':%d' % HTTP_PORT)
API = 'https://www.shop.example' + ('' if HTTPS_PORT == 443 else ':%d' % HTTPS_PORT) + '/app.php'
LOCK = threading.Lock()
ADDRESS_KEYS = ('entry_gender', 'entry_firstname', 'entry_lastname', 'entry_street_address', 'entry_postcode',
    'entry_city', 'entry_state', 'entry_country_id', 'entry_phone')


def fresh_state():
    reviews = [{'id': str(i + 1), 'pid': r['product'], 'name': r['name'], 'text': r['text'], 'rating': r['rating'],
        'date': r['date'], 'images': []} for i, r in enumerate(CAT['reviews'])]
    return {'sessions': {}, 'tokens': [], 'customers': {}, 'orders': {}, 'reviews': reviews, 'uploads': {}, 'ordered': {},
        'approve': False, 'ids': {'address': 0, 'order': 1000, 'review': len(reviews), 'upload': 0}}


S = fresh_state()


def next_id(kind):
    S['ids'][kind] += 1
    return str(S['ids'][kind])


def ok(data='OK'):
    return {'status': 'OK', 'data': data}


def no(msg):
    return {'status': 'false', 'data': msg}


def to_int(v, default=0):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default


def new_session(zenid):
    return {'zenid': zenid, 'email': None, 'token': None, 'currency': 'USD', 'share': False, 'cart': []}


def session(q):
    """The session named by zenid; an unknown id starts one under that id, a missing one gets a throwaway."""
    z = q.get('zenid')
    if not z or z == 'null':
        return new_session(None)
    return S['sessions'].setdefault(z, new_session(z))


def customer(s):
    return S['customers'].get(s['email'])


# --- prices, images, products -------------------------------------------------------------

def img(name):
    return BASE + '/images/' + name


def money(s, usd):
    return round(usd * CURS[s['currency']]['rate'], 2)


def fmt(code, amount):
    return '%s%.2f' % (CURS[code]['symbol'], amount)


def price(s, usd):
    return fmt(s['currency'], money(s, usd))


def limit_time():
    d = datetime.date.today() + datetime.timedelta(days=CAT['limit']['daysAhead'])
    return {'d': str(d.day), 'm': str(d.month), 'y': str(d.year)}


def discount(p):
    return str(round((1 - p['price'] / p['old']) * 100)) if p['old'] > p['price'] else '0'


def reviews_of(pid):
    return [r for r in reversed(S['reviews']) if r['pid'] == pid]


def is_limit(p):
    return 'OK' if p['id'] in CAT['limit']['products'] else 'false'


def product(s, p):
    return {'positionID': p['id'], 'Title': p['name'], 'Image': img(p['images'][0]), 'Price': price(s, p['price']),
        'PriceHistory': price(s, p['old']), 'Discount': discount(p), 'isGift': 'OK' if p.get('gift') else 'false',
        'isLimitTime': is_limit(p), 'limitTime': limit_time(), 'reviewCount': len(reviews_of(p['id'])),
        'productsOrdered': p['ordered'] + S['ordered'].get(p['id'], 0)}


def products(s, ids):
    return [product(s, PRODUCTS[i]) for i in ids]


def subtree(cid):
    ids, grew = {cid}, True
    while grew:
        more = {c['id'] for c in CAT['categories'] if c['parent'] in ids} - ids
        ids |= more
        grew = bool(more)
    return ids


# --- cart ------------------------------------------------------------------------------------

def share_factor(s):
    return CAT['shareDiscount'] if s['share'] else '1'


def totals(s):
    """(item count, sub-total, total after the share discount) in the session's currency."""
    sub = sum(money(s, PRODUCTS[l['pid']]['price']) * l['qty'] for l in s['cart'])
    return sum(l['qty'] for l in s['cart']), round(sub, 2), round(sub * float(share_factor(s)), 2)


def cart(s):
    cur, lines = s['currency'], []
    for l in s['cart']:
        p = PRODUCTS[l['pid']]
        size = {'1': {'selectOptionDisplay': l['size'][2], 'selectOptionValue': l['size'][1],
            'selectOptionNameForForm': l['size'][0]}} if l['size'] else {}
        lines.append({'productID': l['id'], 'productImage': img(p['images'][0]), 'productName': p['name'],
            'productPrice': price(s, p['price']), 'qty': l['qty'], 'sizeInfo': size})
    num, sub, total = totals(s)
    return {'cartSubTotal': fmt(cur, sub), 'cartTotalNum': num, 'cartTotal': fmt(cur, total),
        'cartDis': share_factor(s), 'shareDiscount': share_factor(s), 'cartInfo': lines}


def cart_line(s, lid):
    return next((l for l in s['cart'] if l['id'] == lid), None)


def r_getAppCart(s, q):
    action = q.get('action')
    if action == 'app_add_product':
        p = PRODUCTS.get(to_int(q.get('products_id')))
        qty = to_int(q.get('cart_quantity'), 1)
        if not p or qty < 1:
            return no('This product cannot be added')
        size, lid = None, str(p['id'])
        group = CAT['sizes'].get(p['sizes'])
        if group:
            value = q.get(group['selectName'])
            option = next((o for o in group['options'] if o[1] == value), None)
            if not option:
                return no('Please select a size')
            size, lid = (group['selectName'], value, option[0]), '%s_%s' % (p['id'], value)
        line = cart_line(s, lid)
        if line:
            line['qty'] += qty
        else:
            s['cart'].append({'id': lid, 'pid': p['id'], 'qty': qty, 'size': size})
    elif action == 'app_update_product':
        line = cart_line(s, q.get('products_id[]'))
        if line:
            line['qty'] = to_int(q.get('cart_quantity[]'), line['qty'])
            if line['qty'] < 1:
                s['cart'].remove(line)
    elif action == 'app_remove_product':
        s['cart'] = [l for l in s['cart'] if l['id'] != q.get('product_id')]
    return ok(cart(s))


def r_setShareStatus(s, q):
    s['share'] = True
    return ok()


# --- customers -------------------------------------------------------------------------------

def r_getZenID(s, q):
    z = q.get('zenid')
    if z not in S['sessions']:
        z = secrets.token_hex(13)
        S['sessions'][z] = new_session(z)
    return ok([z])


def r_addUser(s, q):
    email, password = q.get('email', '').strip(), q.get('password', '')
    if not email or not password:
        return no('Please enter your email and password')
    if email in S['customers']:
        return no('This email address is already registered')
    S['customers'][email] = {'email': email, 'password': password, 'firstname': q.get('firstname', ''),
        'lastname': q.get('lastname', ''), 'nickname': q.get('nickname', ''), 'aff': q.get('affpaname'),
        'addresses': {}, 'likes': []}
    return ok()


def r_userLogIn(s, q):
    c = S['customers'].get(q.get('useremail', '').strip())
    if not c or c['password'] != q.get('password'):
        return no('Your email or password is wrong')
    s['email'] = c['email']
    return ok()


def r_userLogOff(s, q):
    s['email'] = None
    return ok()


def r_putToken(s, q):
    if not q.get('token'):
        return no('no token')
    s['token'] = q['token']
    S['tokens'].append(q['token'])
    return ok()


# --- catalogue -------------------------------------------------------------------------------

def r_getAppHome(s, q):
    lim = CAT['limit']
    return ok({
        'appBanner': {'data': {'AppBanner': [{'imageUrl': img(b['image']), 'val': b['val'], 'cname': b['cname']}
            for b in CAT['banners']]}},
        'indexList': {'data': [{'name': t['name'], 'list': {'data': products(s, t['products'])}} for t in CAT['homeTabs']]},
        'limit': {'data': {'name': lim['name'], 'apiLink': API + '?root=getLimitList', 'limitTime': limit_time(),
            'list': {'data': products(s, lim['products'])}}},
        'recommend': {'data': [{'name': r['name'], 'images': img(r['image']),
            'apiLink': API + '?root=getRecommendList&id=%d' % r['id']} for r in CAT['recommend']]}})


def r_getLimitList(s, q):
    return ok(products(s, CAT['limit']['products']))


def r_getRecommendList(s, q):
    r = next((r for r in CAT['recommend'] if r['id'] == to_int(q.get('id'))), None)
    return ok(products(s, r['products'])) if r else no('no such list')


def r_getClassList(s, q):
    parent, cats = to_int(q.get('classid')), CAT['categories']
    return ok([{'classid': c['id'], 'image': img(c['image']), 'name': c['name'],
        'hasSub': any(d['parent'] == c['id'] for d in cats)} for c in cats if c['parent'] == parent])


def r_getProductsList(s, q):
    kind = q.get('type')
    if kind == 'classProductsList':
        ids = subtree(to_int(q.get('classid'), -1))
        found = [p['id'] for p in CAT['products'] if p['cat'] in ids]
        return ok(products(s, found)) if found else no('There is no products')
    if kind == 'likeProductsList':
        c = customer(s)
        if not c or not c['likes']:
            return no('Your wish list is empty')
        return ok([{'Image': img(PRODUCTS[i]['images'][0]), 'Title': PRODUCTS[i]['name'],
            'Price': price(s, PRODUCTS[i]['price']), 'positionID': i} for i in c['likes']])
    return no('unknown type')


def r_addLikeProducts(s, q):
    c, pid = customer(s), to_int(q.get('pid'))
    if not c:
        return no('Please log in')
    if pid not in PRODUCTS:
        return no('no such product')
    if pid not in c['likes']:
        c['likes'].append(pid)
    return ok()


def r_getProductInfo(s, q):
    p = PRODUCTS.get(to_int(q.get('productsID')))
    if not p:
        return no('no such product')
    sr = CAT['shippingReturn']
    return ok({'Price': price(s, p['price']), 'PriceHistory': price(s, p['old']), 'Discount': discount(p),
        'products_ordered': p['ordered'] + S['ordered'].get(p['id'], 0), 'Image': img(p['images'][0]),
        'products_youtube_link': p.get('youtube', ''), 'otherImage': [img(i) for i in p['images']],
        'isGift': 'OK' if p.get('gift') else 'false', 'products_name': p['name'],
        'reviews_count': len(reviews_of(p['id'])), 'isLimitTime': is_limit(p), 'limitTime': limit_time(),
        'shippingReturn': {'deliveryTime': {'content': sr['deliveryTime']},
            'processingTime': {'content': sr['processingTime']}, 'retrun': {'content': sr['return']}}})


def r_getProductSize(s, q):
    p = PRODUCTS.get(to_int(q.get('productsID')))
    if not p:
        return no('no such product')
    group = CAT['sizes'].get(p['sizes'])
    if not group:
        return ok([{'selectName': '', 'selectOption': []}])
    return ok([{'selectName': group['selectName'], 'selectOption': [{'selectOptionName': o[0], 'selectOptionValue': o[1]}
        for o in group['options']]}])


def r_getCurrencies(s, q):
    return ok([{'code': c['code']} for c in CAT['currencies']])


def r_setCurrency(s, q):
    if q.get('currency') not in CURS:
        return no('unknown currency')
    s['currency'] = q['currency']
    return ok()


# --- addresses, shipping, orders, payment ------------------------------------------------------

def country_name(cid):
    try:
        with open(COUNTRIES, encoding='utf-8') as f:
            data = json.load(f)['data']
        groups = [data['popular']['data']] + list(data['allow']['data'].values())
        return next(c['countries_name'] for g in groups for c in g if str(c['countries_id']) == cid)
    except (OSError, ValueError, KeyError, StopIteration):
        return cid


def r_getUserAddress(s, q):
    c = customer(s)
    if not c:
        return no('Please log in')
    return ok(list(c['addresses'].values())) if c['addresses'] else no('no address')


def r_addUserAddress(s, q, edit=False):
    c = customer(s)
    if not c:
        return no('Please log in')
    aid = q.get('address_book_id') if edit else next_id('address')
    if edit and aid not in c['addresses']:
        return no('no such address')
    a = {k: (q.get(k) or '').strip() for k in ADDRESS_KEYS}
    if not all(a[k] for k in ('entry_firstname', 'entry_street_address', 'entry_city', 'entry_country_id')):
        return no('Please fill in name, street, city and country')
    a.update(address_book_id=aid, entry_country_name=country_name(a['entry_country_id']))
    c['addresses'][aid] = a
    return ok()


def r_getShippingList(s, q):
    c = customer(s)
    if not c or q.get('address_book_id') not in c['addresses']:
        return no('Please choose an address')
    total, cur = totals(s)[2], s['currency']
    return ok([{'total': fmt(cur, total + money(s, m['cost'])), 'shippingCost': price(s, m['cost']),
        'shippingVal': m['id'], 'shippingDisplay': m['name']} for m in CAT['shipping'] if not S.get('no_shipping')])


def pay_url(oid):
    return BASE + '/pay.php?orderID=' + oid


def r_createOrder(s, q):
    c = customer(s)
    if not c:
        return no('Please log in')
    a = c['addresses'].get(q.get('address_book_id'))
    ship = next((m for m in CAT['shipping'] if m['id'] == q.get('shippingID', CAT['shipping'][0]['id'])), None)
    if not a or not ship:
        return no('Please choose an address and a shipping method')
    if not s['cart']:
        return no('Your cart is empty')
    num, sub, total = totals(s)
    oid, lines = next_id('order'), []
    for l in s['cart']:
        p = PRODUCTS[l['pid']]
        lines.append({'products_id': p['id'], 'products_quantity': l['qty'], 'products_name': p['name'],
            'final_price': price(s, p['price']), 'products_image': img(p['images'][0]),
            'size': [{'sizename': l['size'][2]}] if l['size'] else []})
        S['ordered'][p['id']] = S['ordered'].get(p['id'], 0) + l['qty']
    S['orders'][oid] = {'id': oid, 'email': c['email'], 'paid': False, 'currency': s['currency'], 'qty': num,
        'time': datetime.datetime.now().strftime('%Y-%m-%d %H:%M:%S'), 'total': round(total + money(s, ship['cost']), 2),
        'shipping': ship['id'], 'address': dict(a), 'products': lines}
    s['cart'], s['share'] = [], False
    return ok({'orderID': oid, 'payUrl': pay_url(oid)})


def order_json(o):
    a = o['address']
    return {'orderID': o['id'], 'orderTime': o['time'], 'totalNum': o['qty'], 'order_total': fmt(o['currency'], o['total']),
        'delivery_postcode': a['entry_postcode'], 'delivery_name': (a['entry_firstname'] + ' ' + a['entry_lastname']).strip(),
        'delivery_city': a['entry_city'], 'delivery_state': a['entry_state'], 'customers_telephone': a['entry_phone'],
        'delivery_street_address': a['entry_street_address'], 'delivery_country': a['entry_country_name'],
        'payUrl': pay_url(o['id']), 'products': o['products']}


def r_getMyOrder(s, q):
    c = customer(s)
    if not c:
        return no('Please log in')
    mine = [o for o in reversed(S['orders'].values()) if o['email'] == c['email']]
    if q.get('orderid'):
        mine = [o for o in mine if o['id'] == q['orderid']]
    elif q.get('type') in ('getNoPaid', 'getPaidSuccess'):
        mine = [o for o in mine if o['paid'] == (q['type'] == 'getPaidSuccess')]
    return ok([order_json(o) for o in mine]) if mine else no('no orders')


def r_delOrder(s, q):
    c, o = customer(s), S['orders'].get(q.get('orderID'))
    if not c or not o or o['email'] != c['email'] or o['paid']:
        return no('This order cannot be deleted')
    del S['orders'][o['id']]
    return ok()


def pay(q):
    """The card-payment stand-in behind an order's payUrl: it approves only while a test has switched approval on."""
    o = S['orders'].get(q.get('orderID'))
    if not o:
        return no('no such order')
    card = all(q.get(k) for k in ('cardNo', 'cvv', 'expirationYear', 'expirationMonth'))
    paid = S['approve'] and q.get('act') == 'pay' and card and not o['paid']
    if paid:
        o['paid'] = True
    return ok({'orderNo': o['id'], 'amount': '%.2f' % o['total'], 'qty': o['qty'], 'payStatus': bool(paid),
        'currency': o['currency']})


# --- reviews ---------------------------------------------------------------------------------

def r_getProductReviewList(s, q):
    rs = reviews_of(to_int(q.get('products_id')))
    if not rs:
        return no('no reviews')
    return ok([{'reviews_images': r['images'], 'reviews_text': r['text'], 'reviews_id': r['id'],
        'customers_name': r['name'], 'date_added': r['date'], 'reviews_rating': r['rating']} for r in rs])


def r_addProductReviews(s, q, files):
    c, pid = customer(s), to_int(q.get('products_id'))
    if not c:
        return no('Please log in')
    if pid not in PRODUCTS or to_int(q.get('reviews_rating')) not in range(1, 6) or not q.get('reviews_text', '').strip():
        return no('Please give a rating and a text')
    urls = []
    for _, data in files:
        png_file = data.startswith(b'\x89PNG')
        name = next_id('upload') + ('.png' if png_file else '.jpg')
        S['uploads'][name] = ('image/png' if png_file else 'image/jpeg', data)
        urls.append(BASE + '/uploads/' + name)
    S['reviews'].append({'id': next_id('review'), 'pid': pid, 'name': q.get('customers_name') or c['nickname'],
        'text': q['reviews_text'], 'rating': str(to_int(q['reviews_rating'])), 'images': urls,
        'date': datetime.date.today().isoformat()})
    return ok()


ROOTS = {name[2:]: fn for name, fn in globals().items() if name.startswith('r_')}
ROOTS['putTokenAndroid'] = r_putToken
ROOTS['editUserAddress'] = lambda s, q: r_addUserAddress(s, q, edit=True)


# --- test controls, images, HTTP ----------------------------------------------------------------

def session_view(s):
    return {'zenid': s['zenid'], 'email': s['email'], 'token': s['token'], 'currency': s['currency'], 'share': s['share'],
        'cart': [{'productID': l['id'], 'products_id': l['pid'], 'qty': l['qty'], 'size': l['size'] and l['size'][2]}
            for l in s['cart']]}


def control(path, q):
    global S
    if path == '/stub/reset':
        S = fresh_state()
        return ok()
    if path == '/stub/approve-payments':
        S['approve'] = q.get('on', '1') not in ('0', 'false')
        return ok({'approve': S['approve']})
    if path == '/stub/html':
        S['html'] = q.get('root')
        return ok({'html': S['html']})
    if path == '/stub/shipping':
        S['no_shipping'] = q.get('on', '1') in ('0', 'false')
        return ok({'shipping': not S['no_shipping']})
    if path == '/stub/delay':
        S['delay'] = float(q.get('s', '0'))
        return ok({'delay': S['delay']})
    if path == '/stub/session':
        if 'zenid' not in q:
            return ok({'sessions': [session_view(s) for s in S['sessions'].values()], 'tokens': S['tokens']})
        s = S['sessions'].get(q['zenid'])
        return ok(session_view(s)) if s else no('no such session')
    return None


def png(name, size=96):
    """A plain square PNG in one colour picked from the name, so different images look different."""
    rgb = bytes(64 + b % 160 for b in hashlib.md5(name.encode()).digest()[:3])

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
        + chunk(b'IDAT', zlib.compress((b'\0' + rgb * size) * size)) + chunk(b'IEND', b''))


def multipart(body, ctype):
    """Fields as (name, value) pairs and files as (content type, bytes) of a multipart/form-data body."""
    boundary = re.search(r'boundary="?([^";]+)"?', ctype).group(1).encode()
    fields, files = [], []
    for part in body.split(b'--' + boundary)[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.lstrip(b'\r\n').partition(b'\r\n\r\n')
        data = data[:-2] if data.endswith(b'\r\n') else data
        name = re.search(rb'(?:^|[; ])name="([^"]*)"', head)
        t = re.search(rb'(?i)content-type:\s*([^\r\n]+)', head)
        ptype = t.group(1).decode().strip() if t else ''
        if b'filename="' in head or (ptype and not ptype.startswith('text/')):
            files.append((ptype, data))
        elif name:
            fields.append((name.group(1).decode(), data.decode('utf-8', 'replace')))
    return fields, files


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def setup(self):
        super().setup()
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()

    def do_GET(self):
        self.serve()

    def do_POST(self):
        self.serve()

    def body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                out += self.rfile.read(n)
                self.rfile.readline()
                if n == 0:
                    return out
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def reply(self, code, data, ctype='application/json; charset=utf-8'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def serve(self):
        url = urlsplit(self.path)
        if url.path == '/app.php' and not isinstance(self.request, ssl.SSLSocket):
            return self.reply(403, no('https only'))
        q, files = dict(parse_qsl(url.query, keep_blank_values=True)), []
        raw, ctype = self.body(), self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            fields, files = multipart(raw, ctype)
        else:
            fields = parse_qsl(raw.decode('utf-8', 'replace'), keep_blank_values=True)
        for k, v in fields:
            q.setdefault(k, v)
        if url.path == '/app.php':
            time.sleep(S.get('delay', 0))
        try:
            with LOCK:
                answer = self.route(url.path, q, files)
        except Exception as e:
            traceback.print_exc()
            return self.reply(500, no('server error: %s' % e))
        if answer is None:
            self.reply(404, no('not found'))
        elif isinstance(answer, tuple):
            self.reply(200, answer[1], answer[0])
        else:
            self.reply(200, answer)

    def route(self, path, q, files):
        if path == '/app.php':
            if 'html' in S and q.get('root') == S['html']:
                return 'text/html', b'<html><body>Service Unavailable</body></html>'
            fn = ROOTS.get(q.get('root'))
            if fn is r_getZenID:
                return fn(None, q)
            if fn is None:
                return no('unknown root')
            return fn(session(q), q, files) if fn is r_addProductReviews else fn(session(q), q)
        if path == '/pay.php':
            return pay(q)
        if path.startswith('/images/') and path.endswith('.png'):
            return 'image/png', png(path[8:])
        if path.startswith('/uploads/'):
            return S['uploads'].get(path[9:])
        return control(path, q)


def main():
    ThreadingHTTPServer.request_queue_size = 64
    servers = [ThreadingHTTPServer(('127.0.0.1', HTTP_PORT), Handler)]
    if HTTPS_PORT:
        tls = ThreadingHTTPServer(('127.0.0.1', HTTPS_PORT), Handler)
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(HERE, 'cert.pem'), os.path.join(HERE, 'key.pem'))
        tls.socket = ctx.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
        servers.append(tls)
    for srv in servers[1:]:
        threading.Thread(target=srv.serve_forever, daemon=True).start()
    print('shop stand-in on http://127.0.0.1:%d and https://127.0.0.1:%d' % (HTTP_PORT, HTTPS_PORT), flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
