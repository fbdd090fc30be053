#!/bin/bash
# Impresora de prueba: reemplaza la impresora del sistema por la impresora PDF de CUPS
# (cups-pdf). Cada trabajo impreso queda como un PDF en $HOME/PDF. Se corre como root.
set -e
apt-get update -q
DEBIAN_FRONTEND=noninteractive apt-get install -y -q cups cups-bsd printer-driver-cups-pdf poppler-utils
# un archivo por trabajo: el nombre lleva el numero del trabajo
sed -i 's/^#\?Label .*/Label 2/' /etc/cups/cups-pdf.conf
pgrep -x cupsd >/dev/null || cupsd
timeout 30 bash -c 'until lpstat -r | grep -q "is running"; do sleep 1; done'
lpadmin -p PDF -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd -E
lpoptions -d PDF
