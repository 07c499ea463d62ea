#!/usr/bin/env python3
# Stand-in for the foundation's content server and for the YouTube Data API v3, for local runs and
# tests: the real servers cannot be reached from here. It serves, on 127.0.0.1 only,
#   /app-config.xml            the app configuration, built from catalogue/app-config.xml with this
#                              server's own address as base-url
#   /<file>                    the catalogue files that app-config.xml names (catalogue/)
#   /youtube/v3/playlistItems  the playlist items of a playlist in videos.json
#   /youtube/v3/videos         the details (duration) of the videos asked for
#   /thumbs/<video id>.png     a plain thumbnail drawn for each video
# Python 3 standard library only.
#
#   python3 stubs/content_server.py [--port N]     (default 8765; 0 = any free port)
#
# The first line it prints is "listening on http://127.0.0.1:PORT/"; it then serves until killed.

import argparse
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = os.path.join(HERE, "catalogue")
VIDEOS = os.path.join(HERE, "videos.json")
TEMPLATE = "app-config.xml"

CONTENT_TYPES = {
    ".xml": "application/xml; charset=utf-8",
    ".html": "text/html; charset=utf-8",
    ".json": "application/json; charset=utf-8",
    ".png": "image/png",
}


def png(width, height, rgb):
    """A PNG image of one colour."""
    row = b"\x00" + bytes(rgb) * width
    raw = row * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def load_videos():
    with open(VIDEOS, encoding="utf-8") as f:
        data = json.load(f)
    return data["playlists"], {v["id"]: v for v in data["videos"]}


def thumbnails(base, video):
    url = base + video["thumbnail"]
    return {"default": {"url": url, "width": 120, "height": 90},
            "medium": {"url": url, "width": 320, "height": 180},
            "high": {"url": url, "width": 480, "height": 360}}


class Handler(BaseHTTPRequestHandler):
    server_version = "ContentStandIn/1"

    def base(self):
        return "http://127.0.0.1:%d/" % self.server.server_address[1]

    def send(self, status, body, content_type):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False, indent=1), CONTENT_TYPES[".json"])

    def not_found(self):
        self.send(404, "not found\n", "text/plain; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path
        query = parse_qs(url.query)
        if path == "/" + TEMPLATE:
            with open(os.path.join(CATALOGUE, TEMPLATE), encoding="utf-8") as f:
                text = f.read().replace("@BASE_URL@", self.base())
            self.send(200, text, CONTENT_TYPES[".xml"])
        elif path == "/youtube/v3/playlistItems":
            self.playlist_items(query)
        elif path == "/youtube/v3/videos":
            self.videos(query)
        elif path.startswith("/thumbs/") and path.endswith(".png"):
            self.thumbnail(path[len("/thumbs/"):-len(".png")])
        else:
            name = path[1:]
            # only the files of the catalogue folder itself, by their exact names
            if name in os.listdir(CATALOGUE) and name != TEMPLATE:
                with open(os.path.join(CATALOGUE, name), "rb") as f:
                    body = f.read()
                self.send(200, body, CONTENT_TYPES.get(os.path.splitext(name)[1], "application/octet-stream"))
            else:
                self.not_found()

    def parts(self, query):
        return ",".join(query.get("part", [""])).split(",")

    def playlist_items(self, query):
        playlists, videos = load_videos()
        playlist_id = query.get("playlistId", [""])[0]
        if playlist_id not in playlists:
            self.send_json(404, {"error": {"code": 404, "message": "The playlist identified with the request's playlistId parameter cannot be found.",
                                           "errors": [{"reason": "playlistNotFound", "domain": "youtube.playlistItem"}]}})
            return
        # the API's default page size is 5, its maximum 50
        max_results = max(0, min(50, int(query.get("maxResults", ["5"])[0])))
        ids = playlists[playlist_id]
        parts = self.parts(query)
        items = []
        for position, video_id in enumerate(ids[:max_results]):
            video = videos[video_id]
            item = {"kind": "youtube#playlistItem", "etag": "stand-in", "id": "%s.%d" % (playlist_id, position)}
            if "snippet" in parts:
                item["snippet"] = {"publishedAt": video["published"], "title": video["title"],
                                   "thumbnails": thumbnails(self.base(), video), "playlistId": playlist_id,
                                   "position": position,
                                   "resourceId": {"kind": "youtube#video", "videoId": video_id}}
            if "contentDetails" in parts:
                item["contentDetails"] = {"videoId": video_id, "videoPublishedAt": video["published"]}
            items.append(item)
        self.send_json(200, {"kind": "youtube#playlistItemListResponse", "etag": "stand-in", "items": items,
                             "pageInfo": {"totalResults": len(ids), "resultsPerPage": max_results}})

    def videos(self, query):
        _, videos = load_videos()
        wanted = [i for i in ",".join(query.get("id", [])).split(",") if i]
        parts = self.parts(query)
        items = []
        for video_id in wanted:
            if video_id not in videos:
                continue
            video = videos[video_id]
            item = {"kind": "youtube#video", "etag": "stand-in", "id": video_id}
            if "snippet" in parts:
                item["snippet"] = {"publishedAt": video["published"], "title": video["title"],
                                   "thumbnails": thumbnails(self.base(), video)}
            if "contentDetails" in parts:
                item["contentDetails"] = {"duration": video["duration"]}
            items.append(item)
        self.send_json(200, {"kind": "youtube#videoListResponse", "etag": "stand-in", "items": items,
                             "pageInfo": {"totalResults": len(items), "resultsPerPage": len(items)}})

    def thumbnail(self, video_id):
        _, videos = load_videos()
        if video_id not in videos:
            self.not_found()
            return
        # a colour of its own for each video, from its id
        h = zlib.crc32(video_id.encode("utf-8"))
        rgb = (64 + (h & 0x7F), 64 + ((h >> 8) & 0x7F), 64 + ((h >> 16) & 0x7F))
        self.send(200, png(160, 90, rgb), CONTENT_TYPES[".png"])


def main():
    parser = argparse.ArgumentParser(description="Stand-in content server (see the top of this file).")
    parser.add_argument("--port", type=int, default=8765, help="port on 127.0.0.1 (0 = any free port)")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
