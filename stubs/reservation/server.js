// Stands in for the campground reservation web service the app calls (CampsiteSearchFragment:
// campgroundSearch.do, campgroundDetails.do, campsiteSearch.do, all with xml=true) and for its
// photo host (/webphotos/...). Answers from its own data file (data.json beside this file) in the
// XML the app's parsers read, filtering by every parameter the app sends; every /webphotos/ path
// gets one plain placeholder image. Listens on 127.0.0.1, port env RESERVATION_PORT (default 8089).
// Notes on the filters:
// - pname: part of the name, any case; pstate: state or province code (CA, OR, BC, ON, ...).
// - siteType, hookup (amps), sewer, water, waterfront, pets, pull: a campground is listed when one
//   of its sites has all that is asked for; the codes are in data.json (siteTypes, hookups).
// - amenity: the code's name (data.json amenities) is among the campground's amenities.
// - arvdate (M/d/yyyy) + lengthOfStay (nights, default 1): availabilityStatus is "Y" when one of
//   those sites has no reservation on any night of the stay (without arvdate: tonight), else "N".
// - landmarkLat/landmarkLong: only campgrounds within data.json's radiusMiles, nearest first.
const http = require('http');
const zlib = require('zlib');
const data = require('./data.json');

const port = Number(process.env.RESERVATION_PORT || 8089);

function esc(value) {
  return String(value == null ? '' : value).replace(/&/g, '&amp;').replace(/</g, '&lt;')
      .replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}

function tag(name, attributes, children) {
  const attrs = attributes.map(([key, value]) => ' ' + key + '="' + esc(value) + '"').join('');
  return children === undefined ? '<' + name + attrs + '/>'
      : '<' + name + attrs + '>\n' + children.join('\n') + '\n</' + name + '>';
}

function xml(body) {
  return '<?xml version="1.0" encoding="UTF-8"?>\n' + body + '\n';
}

function yes(flag) {
  return flag ? 'Y' : 'N';
}

// Miles between two points (haversine).
function miles(lat1, long1, lat2, long2) {
  const rad = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * rad / 2) ** 2
      + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * Math.sin((long2 - long1) * rad / 2) ** 2;
  return 3958.8 * 2 * Math.asin(Math.sqrt(a));
}

// "M/d/yyyy" or "MM/dd/yyyy" to a UTC date, or null.
function parseDate(text) {
  const m = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(text);
  return m ? new Date(Date.UTC(Number(m[3]), Number(m[1]) - 1, Number(m[2]))) : null;
}

// True when no night of the stay falls in one of the site's reservations [from, to).
function free(site, arrival, nights) {
  const end = new Date(arrival.getTime() + nights * 86400000);
  return (site.reserved || []).every(([from, to]) =>
      end <= new Date(from + 'T00:00:00Z') || arrival >= new Date(to + 'T00:00:00Z'));
}

function siteMatches(site, q) {
  if (q.has('siteType') && !site.types.includes(q.get('siteType'))) return false;
  if (q.has('hookup')) {
    const amps = Math.max(0, ...site.amps.split('/').filter(Boolean).map(Number));
    if (amps < (data.hookups[q.get('hookup')] || Infinity)) return false;
  }
  if (q.has('sewer') && site.sewer !== 'Y') return false;
  if (q.has('water') && site.water !== 'Y') return false;
  if (q.has('waterfront') && !site.waterfront) return false;
  if (q.has('pets') && site.pets !== 'Y') return false;
  if (q.has('pull') && !site.pullThrough) return false;
  return true;
}

function campgroundSearch(q) {
  const name = (q.get('pname') || '').toLowerCase();
  const state = (q.get('pstate') || '').toUpperCase();
  const amenity = q.has('amenity') ? data.amenities[q.get('amenity')] : null;
  const lat = parseFloat(q.get('landmarkLat'));
  const long = parseFloat(q.get('landmarkLong'));
  const landmark = !isNaN(lat) && !isNaN(long);
  const today = new Date();
  const arrival = q.has('arvdate') ? parseDate(q.get('arvdate'))
      : new Date(Date.UTC(today.getFullYear(), today.getMonth(), today.getDate()));
  const nights = parseInt(q.get('lengthOfStay'), 10) || 1;

  const found = [];
  for (const campground of data.campgrounds) {
    if (!campground.name.toLowerCase().includes(name)) continue;
    if (state && campground.state !== state) continue;
    if (q.has('amenity') && !campground.amenities.some((a) => a.name === amenity)) continue;
    const sites = campground.sites.filter((site) => siteMatches(site, q));
    if (sites.length === 0) continue;
    let distance = 0;
    if (landmark) {
      if (campground.latitude === '') continue;
      distance = miles(lat, long, Number(campground.latitude), Number(campground.longitude));
      if (distance > data.radiusMiles) continue;
    }
    const available = arrival !== null && sites.some((site) => free(site, arrival, nights));
    found.push({ campground, distance, available });
  }
  found.sort((a, b) => a.distance - b.distance || a.campground.name.localeCompare(b.campground.name));

  return xml(tag('resultset', [['count', found.length]], found.map(({ campground: c, available }) =>
    tag('result', [
      ['availabilityStatus', yes(available)],
      ['contractID', c.contractCode],
      ['contractType', c.contractType],
      ['facilityID', c.parkId],
      ['facilityName', c.name],
      ['latitude', c.latitude],
      ['longitude', c.longitude],
      ['sitesWithAmps', yes(c.sites.some((s) => s.amps))],
      ['sitesWithPetsAllowed', yes(c.sites.some((s) => s.pets === 'Y'))],
      ['sitesWithSewerHookup', yes(c.sites.some((s) => s.sewer === 'Y'))],
      ['sitesWithWaterHookup', yes(c.sites.some((s) => s.water === 'Y'))],
      ['sitesWithWaterfront', c.sites.some((s) => s.waterfront) ? 'Waterfront' : ''],
      ['state', c.state],
    ]))));
}

function find(q) {
  return data.campgrounds.find((c) =>
    c.contractCode === q.get('contractCode') && c.parkId === q.get('parkId'));
}

function campgroundDetails(c, base) {
  const where = 'contractCode=' + c.contractCode + '&parkId=' + c.parkId;
  return xml(tag('detailDescription', [
    ['facility', c.name],
    ['description', c.description],
    ['latitude', c.latitude],
    ['longitude', c.longitude],
    ['importantInformation', c.importantInformation],
    ['drivingDirection', c.drivingDirection],
    ['fullReservationUrl', base + '/campsiteSearch.do?' + where],
  ], [
    tag('address', [
      ['streetAddress', c.address.streetAddress],
      ['city', c.address.city],
      ['state', c.address.state],
      ['zip', c.address.zip],
      ['country', c.address.country],
    ]),
    ...c.contacts.map((contact) => tag('contact', [['name', contact.name], ['number', contact.number]])),
    // The app reads a photo's and an amenity's first attribute: the path and the name come first.
    ...c.photos.map((photo) => tag('photo', [['realUrl', photo]])),
    ...c.amenities.map((a) => tag('amenity', [['name', a.name], ['distance', a.distance]])),
    ...c.links.map((link) => tag('informationLink', [['title', link.title], ['link', base + link.path]])),
  ]));
}

function campsiteSearch(c) {
  const sites = c ? c.sites : [];
  return xml(tag('resultset', [['count', sites.length]], sites.map((s) => tag('result', [
    ['Loop', s.loop],
    ['Maxeqplen', s.maxEquipmentLength],
    ['Maxpeople', s.maxPeople],
    ['Site', s.site],
    ['SiteReserveType', s.reserveType],
    ['SiteType', s.siteType],
    ['sitePhoto', '/webphotos/' + c.contractCode + '/pid' + c.parkId + '/site' + s.site + '/180x120.jpg'],
    ['sitesWithAmps', s.amps],
    ['sitesWithPetsAllowed', s.pets],
    ['sitesWithSewerHookup', s.sewer],
    ['sitesWithWaterHookup', s.water],
    ['sitesWithWaterfront', s.waterfront ? 'Waterfront' : ''],
  ]))));
}

// One solid-colour PNG (forest green, 180x120) for every photo path.
function png(width, height, [r, g, b]) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1;
    return n >>> 0;
  });
  const crc = (buf) => {
    let c = 0xffffffff;
    for (const byte of buf) c = crcTable[(c ^ byte) & 0xff] ^ (c >>> 8);
    return (c ^ 0xffffffff) >>> 0;
  };
  const chunk = (type, body) => {
    const out = Buffer.alloc(body.length + 12);
    out.writeUInt32BE(body.length, 0);
    out.write(type, 4, 'ascii');
    body.copy(out, 8);
    out.writeUInt32BE(crc(out.subarray(4, 8 + body.length)), 8 + body.length);
    return out;
  };
  const header = Buffer.alloc(13);
  header.writeUInt32BE(width, 0);
  header.writeUInt32BE(height, 4);
  header.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.concat([Buffer.from([0]), Buffer.from(Array(width).fill([r, g, b]).flat())]);
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', header), chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(height).fill(row)))),
    chunk('IEND', Buffer.alloc(0))]);
}
const placeholder = png(180, 120, [46, 125, 50]);

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://' + (req.headers.host || '127.0.0.1:' + port));
  const q = url.searchParams;
  const base = 'http://' + url.host;
  let status = 200;
  let type = 'text/xml; charset=UTF-8';
  let body;
  if (req.method !== 'GET') {
    status = 405;
  } else if (url.pathname.startsWith('/webphotos/')) {
    type = 'image/png';
    body = placeholder;
  } else if (url.pathname === '/campgroundSearch.do') {
    body = campgroundSearch(q);
  } else if (url.pathname === '/campgroundDetails.do') {
    const campground = find(q);
    if (campground) body = campgroundDetails(campground, base); else status = 404;
  } else if (url.pathname === '/campsiteSearch.do') {
    body = campsiteSearch(find(q));
  } else {
    status = 404;
  }
  console.log(new Date().toISOString(), status, req.method, req.url);
  res.writeHead(status, { 'Content-Type': body ? type : 'text/plain' });
  res.end(body || http.STATUS_CODES[status]);
}).listen(port, '127.0.0.1', () => console.log('reservation service on http://127.0.0.1:' + port));
