#!/usr/bin/env bash
# Starts the job service's stand-in (server/JobServer.java) on 127.0.0.1, http on port 80 and https on
# port 443, in the background unless it already answers, and waits until it does. When it starts the
# server it makes a new certificate for www.jobs-service.example and www.careerportal.example with
# keytool, trusted by the tests through .run/trust.p12, and writes the server's process id to .run/server.pid.
set -eu
cd "$(dirname "$0")"
answers() {
	[ "$(curl -s --max-time 2 http://127.0.0.1/zip_available.php?zip=62701)" = True ] &&
	[ "$(curl -sk --max-time 2 https://127.0.0.1/zip_available.php?zip=62701)" = True ]
}
answers && exit 0

rm -rf .run && mkdir .run
export STUB_KEY_PASS=$(head -c 16 /dev/urandom | od -An -tx1 | tr -d ' \n')
keytool -genkeypair -keystore .run/server.p12 -storetype PKCS12 -storepass "$STUB_KEY_PASS" -alias server \
	-keyalg RSA -keysize 2048 -validity 30 -dname CN=www.jobs-service.example \
	-ext SAN=dns:www.jobs-service.example,dns:www.careerportal.example 2>/dev/null
keytool -exportcert -keystore .run/server.p12 -storepass "$STUB_KEY_PASS" -alias server -file .run/server.cer 2>/dev/null
keytool -importcert -noprompt -keystore .run/trust.p12 -storetype PKCS12 -storepass stubtrust -alias server \
	-file .run/server.cer 2>/dev/null

nohup java server/JobServer.java data 80 443 .run/server.p12 > .run/server.log 2>&1 &
echo $! > .run/server.pid
for _ in $(seq 60); do
	answers && exit 0
	sleep 1
done
echo "the job service's stand-in did not answer; see stubs/.run/server.log" >&2
exit 1
