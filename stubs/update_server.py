#!/usr/bin/env python3
"""Stand-in for the app's update server, which cannot be had here.

It serves on localhost, through Python's http.server: a POST to any path answers the version
text that UpdateChecker.extractInfo and parseVersionInfo read
(..._lhginfo_up-<versionCode>__up-<package address>_lhginfo_...), and a GET of /update.apk
answers the update package with a Content-Length.

    python3 stubs/update_server.py [port] [versionCode] [package file]

Defaults: 8765 (the app's update_url), 2, target/resources.ap_ (the aapt-built package).
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
VERSION = int(sys.argv[2]) if len(sys.argv) > 2 else 2
PACKAGE = sys.argv[3] if len(sys.argv) > 3 else "target/resources.ap_"


class UpdateHandler(BaseHTTPRequestHandler):
	def answer(self, body, content_type):
		self.send_response(200)
		self.send_header("Content-Type", content_type)
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def do_POST(self):
		self.rfile.read(int(self.headers.get("Content-Length") or 0))
		address = "http://localhost:%d/update.apk" % PORT
		text = "<html>_lhginfo_up-%d__up-%s_lhginfo_</html>" % (VERSION, address)
		self.answer(text.encode("utf-8"), "text/html; charset=utf-8")

	def do_GET(self):
		if self.path != "/update.apk":
			self.send_error(404)
			return
		with open(PACKAGE, "rb") as f:
			self.answer(f.read(), "application/vnd.android.package-archive")


if __name__ == "__main__":
	HTTPServer(("127.0.0.1", PORT), UpdateHandler).serve_forever()
