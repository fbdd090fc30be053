#!/bin/bash
# Inicia el servidor de aduana de prueba (SimpleAxisServer de Axis con stubs/server-config.wsdd)
# en el puerto de confiFormatoCourier.ini. Se corre desde la raiz del proyecto, ya compilado.
PUERTO=$(sed -n 's/^PORT=://p' confiFormatoCourier.ini | tr -d '\r')
exec java -cp "target/classes:target/lib/*" -Daxis.ServerConfigFile=stubs/server-config.wsdd \
  org.apache.axis.transport.http.SimpleAxisServer -p "$PUERTO"
