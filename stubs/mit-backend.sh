#!/usr/bin/env bash
# Runs the given command with the backend stand-in (stubs/backend) started in the background,
# and ends the stand-in by its PID afterwards. Run it from the project's root.
# Each run makes a new key and certificate for the stand-in's TLS port; the build trusts them.
set -u
schluessel=stubs/backend/schluessel.p12
rm -f $schluessel
keytool -genkeypair -alias backend -keyalg RSA -dname CN=api.example -ext SAN=dns:api.example -validity 2 \
	-keystore $schluessel -storetype PKCS12 -storepass planb-backend 2>/dev/null || exit 1
keytool -exportcert -alias backend -keystore $schluessel -storepass planb-backend \
	| keytool -importcert -noprompt -alias vertraut -keystore $schluessel -storepass planb-backend 2>/dev/null || exit 1
java stubs/backend/Backend.java $schluessel planb-backend &
pid=$!
trap 'kill $pid' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; do
	kill -0 $pid 2>/dev/null || exit 1
	sleep 0.2
done
"$@"
