// Local stand-in for the hosted Parse service Recipe Stash was written for: parse-server on PostgreSQL, for dev and CI.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // before requiring parse-server, or it writes ./logs
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);
const pgPort = Number(process.env.PG_PORT || 54329);
const serverURL = `http://127.0.0.1:${port}/parse`;
const mailDir = path.join(__dirname, 'mail');

// Writes each mail as a JSON file into mail/ instead of sending it.
// parse-server calls sendMail({to, subject, text}) for password resets and verifications.
const emailAdapter = {
  sendMail(mail) {
    fs.mkdirSync(mailDir, { recursive: true });
    const file = path.join(mailDir, `${Date.now()}-${Math.random().toString(36).slice(2, 8)}.json`);
    fs.writeFileSync(file, JSON.stringify(mail, null, 2) + '\n');
    return Promise.resolve();
  },
};

async function main() {
  const server = new ParseServer({
    appId: 'recipestash-local',
    clientKey: 'recipestash-client',
    masterKey: process.env.PARSE_MASTER_KEY || 'recipestash-local-master',
    databaseURI: process.env.PARSE_DATABASE_URI || `postgres://recipestash:recipestash@127.0.0.1:${pgPort}/recipestash`,
    serverURL,
    publicServerURL: serverURL,
    appName: 'Recipe Stash',
    allowClientClassCreation: true,
    emailAdapter,
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, '127.0.0.1', (err) => {
    // express 5 hands listen errors (e.g. port in use) to this callback
    if (err) { console.error(`cannot listen on 127.0.0.1:${port}:`, err.message); process.exit(1); }
    console.log(`parse-server ready at ${serverURL}`);
  });
}

main().catch((err) => {
  console.error(err);
  process.exit(1);
});
