-- Tietokannan taulut ja sekvenssi. Ajetaan Oracle-tilassa (MODE=Oracle).

create table suoritukset (
  tunnus varchar2(20) not null,
  kurssikoodi varchar2(20) not null,
  arvosana varchar2(10),
  hyvaksymis_pvm date,
  korvattu number(1),
  oodi number(1),
  opintoviikot number,
  primary key (tunnus, kurssikoodi)
);

create table suoritukset_sivuaine (
  tunnus varchar2(20) not null,
  sivuaine_id number(10) primary key,
  kurssikoodi varchar2(20) not null,
  nimi varchar2(200),
  opintoviikot number,
  hyvaksymis_pvm date,
  oodi number(1),
  arvosana varchar2(10)
);

create sequence seq_suoritus_sivuaine_id;

create table esitieto (
  kurssikoodi varchar2(20) not null,
  esitieto_kurssikoodi varchar2(20) not null,
  esitiedon_tarkeys varchar2(20) not null
);

create table vastaavuudet (
  kurssikoodi varchar2(20) not null,
  vastaava_kurssikoodi varchar2(20) not null,
  vastaavuuden_id number(10) not null
);

create table opintojakso (
  kurssikoodi varchar2(20) primary key,
  opintoviikot number,
  voimassaolo_paattymis_pvm date
);

create table tutkintovaatimus (
  tutkinto_id number(10) primary key
);

create table suuntautuminen (
  tutkinto_id number(10) not null
);

create table opintokokonaisuus (
  kokonaisuus_id number(10) primary key,
  tutkinto_id number(10) not null
);

create table pakolliset_kurssit (
  kokonaisuus_id number(10) not null
);
