#!/usr/bin/env bash
# Runs the given command with the backend stand-in (stubs/backend) started in the background,
# and ends the stand-in by its PID afterwards. Run it from the project's root.
set -u
java stubs/backend/Backend.java &
pid=$!
trap 'kill $pid' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; do
	kill -0 $pid 2>/dev/null || exit 1
	sleep 0.2
done
"$@"
