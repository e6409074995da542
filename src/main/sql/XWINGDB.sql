-- Card database asset XWINGDB: schema read by data/BaseDatosHelper.java and plain sample rows.
-- build-resources.sh runs: sqlite3 target/assets/XWINGDB < src/main/sql/XWINGDB.sql
PRAGMA user_version = 197;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE FACCION (_id INTEGER PRIMARY KEY, CANONICAL TEXT);
INSERT INTO FACCION VALUES (1, 'imperial');
INSERT INTO FACCION VALUES (2, 'rebel');
INSERT INTO FACCION VALUES (3, 'scum');

-- TIPO: 0 small, 1 large (FragmentCollection counts 0/3/4 as small, 1 large, 2 huge)
CREATE TABLE NAVES (_id INTEGER PRIMARY KEY, CANONICAL TEXT,
  NOMBRE_EN TEXT, NOMBRE_ES TEXT, NOMBRE_GR TEXT, NOMBRE_FR TEXT, NOMBRE_PT TEXT, NOMBRE_IT TEXT,
  TIPO INTEGER, FACCION INTEGER);
INSERT INTO NAVES VALUES (2, 'tieinterceptor', 'Swift Interceptor', 'Interceptor Veloz', 'Schneller Abfangjäger', 'Intercepteur Rapide', 'Interceptor Rápido', 'Intercettore Rapido', 0, 1);
INSERT INTO NAVES VALUES (6, 'lambdaclassshuttle', 'Command Shuttle', 'Lanzadera de Mando', 'Kommandofähre', 'Navette de Commandement', 'Lançadeira de Comando', 'Navetta di Comando', 1, 1);
INSERT INTO NAVES VALUES (7, 'xwing', 'Cross Wing Fighter', 'Caza de Alas Cruzadas', 'Kreuzflügeljäger', 'Chasseur à Ailes Croisées', 'Caça de Asas Cruzadas', 'Caccia ad Ali Incrociate', 0, 2);
INSERT INTO NAVES VALUES (35, 'vcx100', 'Light Freighter', 'Carguero Ligero', 'Leichter Frachter', 'Cargo Léger', 'Cargueiro Leve', 'Mercantile Leggero', 1, 2);
INSERT INTO NAVES VALUES (22, 'm3ainterceptor', 'Scrap Fighter', 'Caza de Chatarra', 'Schrottjäger', 'Chasseur de Ferraille', 'Caça de Sucata', 'Caccia di Rottami', 0, 3);
INSERT INTO NAVES VALUES (21, 'aggressor', 'Hunter Ship', 'Nave Cazadora', 'Jagdschiff', 'Vaisseau Chasseur', 'Nave Caçadora', 'Nave Cacciatrice', 1, 3);

-- vMejoras: character i is the number of empty slots of upgrade type i+1
CREATE TABLE PILOTO_IMPERIAL (_id INTEGER PRIMARY KEY, CANONICAL TEXT,
  NOMBRE_EN TEXT, NOMBRE_ES TEXT, NOMBRE_GR TEXT, NOMBRE_FR TEXT, NOMBRE_PT TEXT, NOMBRE_IT TEXT,
  CAPACIDAD_EN TEXT, CAPACIDAD_ES TEXT, CAPACIDAD_GR TEXT, CAPACIDAD_FR TEXT, CAPACIDAD_PT TEXT, CAPACIDAD_IT TEXT,
  NAVE INTEGER, FACCION INTEGER, COSTE INTEGER, HABILIDAD INTEGER,
  ATAQUE INTEGER, DEFENSA INTEGER, CASCO INTEGER, ESCUDOS INTEGER,
  CONCENTRACION INTEGER, TONEL INTEGER, ESQUIVA INTEGER, BLANCO INTEGER, IMPULSO INTEGER,
  RECUPERACION INTEGER, REFUERZO INTEGER, ATAQUEC INTEGER, INTERFERENCIA INTEGER,
  CLOAK INTEGER, SLAM INTEGER, MOBILEARC INTEGER, vMejoras TEXT);
CREATE TABLE PILOTO_REBELDE (_id INTEGER PRIMARY KEY, CANONICAL TEXT,
  NOMBRE_EN TEXT, NOMBRE_ES TEXT, NOMBRE_GR TEXT, NOMBRE_FR TEXT, NOMBRE_PT TEXT, NOMBRE_IT TEXT,
  CAPACIDAD_EN TEXT, CAPACIDAD_ES TEXT, CAPACIDAD_GR TEXT, CAPACIDAD_FR TEXT, CAPACIDAD_PT TEXT, CAPACIDAD_IT TEXT,
  NAVE INTEGER, FACCION INTEGER, COSTE INTEGER, HABILIDAD INTEGER,
  ATAQUE INTEGER, DEFENSA INTEGER, CASCO INTEGER, ESCUDOS INTEGER,
  CONCENTRACION INTEGER, TONEL INTEGER, ESQUIVA INTEGER, BLANCO INTEGER, IMPULSO INTEGER,
  RECUPERACION INTEGER, REFUERZO INTEGER, ATAQUEC INTEGER, INTERFERENCIA INTEGER,
  CLOAK INTEGER, SLAM INTEGER, MOBILEARC INTEGER, vMejoras TEXT);
CREATE TABLE PILOTO_ESCORIA (_id INTEGER PRIMARY KEY, CANONICAL TEXT,
  NOMBRE_EN TEXT, NOMBRE_ES TEXT, NOMBRE_GR TEXT, NOMBRE_FR TEXT, NOMBRE_PT TEXT, NOMBRE_IT TEXT,
  CAPACIDAD_EN TEXT, CAPACIDAD_ES TEXT, CAPACIDAD_GR TEXT, CAPACIDAD_FR TEXT, CAPACIDAD_PT TEXT, CAPACIDAD_IT TEXT,
  NAVE INTEGER, FACCION INTEGER, COSTE INTEGER, HABILIDAD INTEGER,
  ATAQUE INTEGER, DEFENSA INTEGER, CASCO INTEGER, ESCUDOS INTEGER,
  CONCENTRACION INTEGER, TONEL INTEGER, ESQUIVA INTEGER, BLANCO INTEGER, IMPULSO INTEGER,
  RECUPERACION INTEGER, REFUERZO INTEGER, ATAQUEC INTEGER, INTERFERENCIA INTEGER,
  CLOAK INTEGER, SLAM INTEGER, MOBILEARC INTEGER, vMejoras TEXT);

INSERT INTO PILOTO_IMPERIAL VALUES (1, 'graywarden',
  '· Gray Warden', '· Guardián Gris', '· Grauer Wächter', '· Gardien Gris', '· Guardião Cinzento', '· Guardiano Grigio',
  'After you perform a [img src=stats_primary/] attack, you may perform one free action.',
  'Después de realizar un ataque [img src=stats_primary/], puedes realizar una acción gratuita.',
  'Nachdem du einen [img src=stats_primary/] Angriff durchgeführt hast, darfst du eine freie Aktion durchführen.',
  'Après avoir effectué une attaque [img src=stats_primary/], vous pouvez effectuer une action gratuite.',
  'Depois de realizar um ataque [img src=stats_primary/], você pode realizar uma ação gratuita.',
  'Dopo aver eseguito un attacco [img src=stats_primary/], puoi eseguire una azione gratuita.',
  2, 1, 24, 7, 3, 3, 3, 0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, '100000001');
INSERT INTO PILOTO_IMPERIAL VALUES (2, 'borderwatcher',
  'Border Watcher', 'Vigía Fronterizo', 'Grenzwächter', 'Guetteur de Frontière', 'Vigia de Fronteira', 'Vedetta di Confine',
  'A pilot who keeps watch over the border.', 'Un piloto que vigila la frontera.', 'Ein Pilot, der die Grenze bewacht.',
  'Un pilote qui surveille la frontière.', 'Um piloto que vigia a fronteira.', 'Un pilota che sorveglia il confine.',
  2, 1, 19, 1, 3, 3, 3, 0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, '000000001');
INSERT INTO PILOTO_IMPERIAL VALUES (3, 'flightcadet',
  'Flight Cadet', 'Cadete de Vuelo', 'Flugkadett', 'Cadet de Vol', 'Cadete de Voo', 'Cadetto di Volo',
  'A cadet on a first tour.', 'Un cadete en su primera misión.', 'Ein Kadett auf seinem ersten Einsatz.',
  'Un cadet en première mission.', 'Um cadete na primeira missão.', 'Un cadetto alla prima missione.',
  2, 1, 18, 1, 3, 3, 3, 0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, '000000001');
INSERT INTO PILOTO_IMPERIAL VALUES (4, 'stationchief',
  '· Station Chief', '· Jefa de Estación', '· Stationsleiterin', '· Cheffe de Station', '· Chefe da Estação', '· Capo della Stazione',
  'When a friendly ship at range 1-2 attacks, it may roll one extra [img src=stats_primary/] die.',
  'Cuando una nave aliada a alcance 1-2 ataca, puede tirar un dado [img src=stats_primary/] adicional.',
  'Wenn ein freundliches Schiff in Reichweite 1-2 angreift, darf es einen zusätzlichen [img src=stats_primary/] Würfel werfen.',
  'Quand un vaisseau allié à portée 1-2 attaque, il peut lancer un dé [img src=stats_primary/] supplémentaire.',
  'Quando uma nave aliada a alcance 1-2 ataca, ela pode rolar um dado [img src=stats_primary/] adicional.',
  'Quando una nave alleata a distanza 1-2 attacca, può tirare un dado [img src=stats_primary/] aggiuntivo.',
  6, 1, 28, 6, 3, 1, 5, 5, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, '10010010021');
INSERT INTO PILOTO_IMPERIAL VALUES (5, 'ferrypilot',
  'Ferry Pilot', 'Piloto de Transbordo', 'Fährpilot', 'Pilote de Navette', 'Piloto de Balsa', 'Pilota di Traghetto',
  'A pilot who carries officers between stations.', 'Un piloto que lleva oficiales entre estaciones.',
  'Ein Pilot, der Offiziere zwischen Stationen befördert.', 'Un pilote qui transporte des officiers entre les stations.',
  'Um piloto que leva oficiais entre estações.', 'Un pilota che trasporta ufficiali tra le stazioni.',
  6, 1, 21, 2, 3, 1, 5, 5, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, '00010010021');

INSERT INTO PILOTO_REBELDE VALUES (1, 'brightlance',
  '· Bright Lance', '· Lanza Brillante', '· Heller Speer', '· Lance Brillante', '· Lança Brilhante', '· Lancia Lucente',
  'When attacking at range 1, roll one extra [img src=stats_primary/] die.',
  'Al atacar a alcance 1, tira un dado [img src=stats_primary/] adicional.',
  'Wenn du in Reichweite 1 angreifst, wirf einen zusätzlichen [img src=stats_primary/] Würfel.',
  'Quand vous attaquez à portée 1, lancez un dé [img src=stats_primary/] supplémentaire.',
  'Ao atacar a alcance 1, role um dado [img src=stats_primary/] adicional.',
  'Quando attacchi a distanza 1, tira un dado [img src=stats_primary/] aggiuntivo.',
  7, 2, 27, 8, 3, 2, 3, 2, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, '110000011');
INSERT INTO PILOTO_REBELDE VALUES (2, 'wingguard',
  'Wing Guard', 'Guardia de Ala', 'Flügelwache', 'Garde d''Aile', 'Guarda de Asa', 'Guardia d''Ala',
  'A pilot who guards the flank of the group.', 'Un piloto que protege el flanco del grupo.',
  'Ein Pilot, der die Flanke der Gruppe schützt.', 'Un pilote qui protège le flanc du groupe.',
  'Um piloto que protege o flanco do grupo.', 'Un pilota che protegge il fianco del gruppo.',
  7, 2, 22, 2, 3, 2, 3, 2, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, '010000011');
INSERT INTO PILOTO_REBELDE VALUES (3, 'newrecruit',
  'New Recruit', 'Recluta Novato', 'Neuer Rekrut', 'Nouvelle Recrue', 'Recruta Novato', 'Nuova Recluta',
  'A recruit fresh from training.', 'Un recluta recién salido del entrenamiento.',
  'Ein Rekrut direkt aus der Ausbildung.', 'Une recrue tout juste formée.',
  'Um recruta recém-saído do treino.', 'Una recluta appena addestrata.',
  7, 2, 21, 2, 3, 2, 3, 2, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, '010000011');
INSERT INTO PILOTO_REBELDE VALUES (4, 'oldtrader',
  '· Old Trader', '· Viejo Comerciante', '· Alter Händler', '· Vieux Marchand', '· Velho Comerciante', '· Vecchio Mercante',
  'Once per round, a friendly ship at range 1 may roll one extra [img src=stats_primary/] die.',
  'Una vez por ronda, una nave aliada a alcance 1 puede tirar un dado [img src=stats_primary/] adicional.',
  'Einmal pro Runde darf ein freundliches Schiff in Reichweite 1 einen zusätzlichen [img src=stats_primary/] Würfel werfen.',
  'Une fois par round, un vaisseau allié à portée 1 peut lancer un dé [img src=stats_primary/] supplémentaire.',
  'Uma vez por rodada, uma nave aliada a alcance 1 pode rolar um dado [img src=stats_primary/] adicional.',
  'Una volta per round, una nave alleata a distanza 1 può tirare un dado [img src=stats_primary/] aggiuntivo.',
  35, 2, 36, 5, 4, 0, 10, 6, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, '1100101002011');
INSERT INTO PILOTO_REBELDE VALUES (5, 'cargohauler',
  'Cargo Hauler', 'Transportista', 'Frachtführer', 'Transporteur', 'Transportador', 'Trasportatore',
  'A pilot who moves goods for the cause.', 'Un piloto que mueve mercancías para la causa.',
  'Ein Pilot, der Waren für die Sache befördert.', 'Un pilote qui transporte des marchandises pour la cause.',
  'Um piloto que transporta mercadorias para a causa.', 'Un pilota che trasporta merci per la causa.',
  35, 2, 32, 3, 4, 0, 10, 6, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, '0100101002011');

INSERT INTO PILOTO_ESCORIA VALUES (1, 'rustyfang',
  '· Rusty Fang', '· Colmillo Oxidado', '· Rostiger Zahn', '· Croc Rouillé', '· Presa Enferrujada', '· Zanna Arrugginita',
  'When defending, if the attacker rolled a [img src=stats_primary/] die, you may roll one extra defense die.',
  'Al defender, si el atacante tiró un dado [img src=stats_primary/], puedes tirar un dado de defensa adicional.',
  'Wenn du verteidigst und der Angreifer einen [img src=stats_primary/] Würfel geworfen hat, darfst du einen zusätzlichen Verteidigungswürfel werfen.',
  'En défense, si l''attaquant a lancé un dé [img src=stats_primary/], vous pouvez lancer un dé de défense supplémentaire.',
  'Ao defender, se o atacante rolou um dado [img src=stats_primary/], você pode rolar um dado de defesa adicional.',
  'Quando difendi, se l''attaccante ha tirato un dado [img src=stats_primary/], puoi tirare un dado di difesa aggiuntivo.',
  22, 3, 22, 7, 2, 3, 2, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, '10010000100000101');
INSERT INTO PILOTO_ESCORIA VALUES (2, 'junkflyer',
  'Junk Flyer', 'Piloto de Desguace', 'Schrottflieger', 'Pilote de Casse', 'Piloto de Sucata', 'Pilota di Rottami',
  'A pilot who flies whatever still works.', 'Un piloto que vuela lo que aún funciona.',
  'Ein Pilot, der fliegt, was noch funktioniert.', 'Un pilote qui vole avec ce qui marche encore.',
  'Um piloto que voa o que ainda funciona.', 'Un pilota che vola con ciò che ancora funziona.',
  22, 3, 15, 2, 2, 3, 2, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, '000100001000001');
INSERT INTO PILOTO_ESCORIA VALUES (3, 'spacedrifter',
  'Space Drifter', 'Vagabundo Espacial', 'Weltraumstreuner', 'Vagabond Spatial', 'Andarilho Espacial', 'Vagabondo Spaziale',
  'A drifter who takes any job.', 'Un vagabundo que acepta cualquier trabajo.',
  'Ein Streuner, der jeden Auftrag annimmt.', 'Un vagabond qui accepte tout travail.',
  'Um andarilho que aceita qualquer trabalho.', 'Un vagabondo che accetta qualsiasi lavoro.',
  22, 3, 14, 1, 2, 3, 2, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, '000100001000001');
INSERT INTO PILOTO_ESCORIA VALUES (4, 'silentstalker',
  '· Silent Stalker', '· Acechador Silencioso', '· Stiller Jäger', '· Traqueur Silencieux', '· Caçador Silencioso', '· Cacciatore Silenzioso',
  'At the start of combat, you may choose one enemy ship; your [img src=stats_primary/] attacks against it may reroll one die.',
  'Al comienzo del combate, puedes elegir una nave enemiga; tus ataques [img src=stats_primary/] contra ella pueden volver a tirar un dado.',
  'Zu Beginn des Kampfes darfst du ein feindliches Schiff wählen; bei deinen [img src=stats_primary/] Angriffen gegen es darfst du einen Würfel neu werfen.',
  'Au début du combat, vous pouvez choisir un vaisseau ennemi ; vos attaques [img src=stats_primary/] contre lui peuvent relancer un dé.',
  'No início do combate, você pode escolher uma nave inimiga; seus ataques [img src=stats_primary/] contra ela podem rolar um dado novamente.',
  'All''inizio del combattimento, puoi scegliere una nave nemica; i tuoi attacchi [img src=stats_primary/] contro di essa possono ritirare un dado.',
  21, 3, 34, 6, 3, 3, 4, 4, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, '1011021001000111');
INSERT INTO PILOTO_ESCORIA VALUES (5, 'bountyseeker',
  'Bounty Seeker', 'Buscador de Recompensas', 'Kopfgeldsucher', 'Chercheur de Primes', 'Buscador de Recompensas', 'Cercatore di Taglie',
  'A pilot who follows the highest reward.', 'Un piloto que sigue la recompensa más alta.',
  'Ein Pilot, der der höchsten Belohnung folgt.', 'Un pilote qui suit la plus haute récompense.',
  'Um piloto que segue a maior recompensa.', 'Un pilota che segue la ricompensa più alta.',
  21, 3, 30, 4, 3, 3, 4, 4, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, '0011021001000111');

-- TIPO 1..17 slot type; NAVE 0 any ship or a NAVES._id; FACCION 1/2/3 or 4 all factions;
-- ATAQUE/ALCANCE NULL when the card has none; unique names start with '· '
CREATE TABLE MEJORAS (_id INTEGER PRIMARY KEY, CANONICAL TEXT,
  NOMBRE_EN TEXT, NOMBRE_ES TEXT, NOMBRE_GR TEXT, NOMBRE_FR TEXT, NOMBRE_PT TEXT, NOMBRE_IT TEXT,
  DESCRIPCION_EN TEXT, DESCRIPCION_ES TEXT, DESCRIPCION_GR TEXT, DESCRIPCION_FR TEXT, DESCRIPCION_PT TEXT, DESCRIPCION_IT TEXT,
  COSTE INTEGER, TIPO INTEGER, ATAQUE INTEGER, ALCANCE TEXT, NAVE INTEGER, FACCION INTEGER,
  LIMITADA INTEGER, UNIQUECARD INTEGER);
INSERT INTO MEJORAS VALUES (1, 'calmnerves',
  'Calm Nerves', 'Nervios Templados', 'Ruhige Nerven', 'Nerfs Calmes', 'Nervos Calmos', 'Nervi Saldi',
  'Once per round, you may reroll one of your dice.', 'Una vez por ronda, puedes volver a tirar uno de tus dados.',
  'Einmal pro Runde darfst du einen deiner Würfel neu werfen.', 'Une fois par round, vous pouvez relancer un de vos dés.',
  'Uma vez por rodada, você pode rolar novamente um de seus dados.', 'Una volta per round, puoi ritirare uno dei tuoi dadi.',
  1, 1, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (2, 'slowtorpedo',
  'Slow Torpedo', 'Torpedo Lento', 'Langsamer Torpedo', 'Torpille Lente', 'Torpedo Lento', 'Siluro Lento',
  'Attack: spend this card to perform this attack.', 'Ataque: descarta esta carta para realizar este ataque.',
  'Angriff: lege diese Karte ab, um diesen Angriff durchzuführen.', 'Attaque : défaussez cette carte pour effectuer cette attaque.',
  'Ataque: descarte esta carta para realizar este ataque.', 'Attacco: scarta questa carta per eseguire questo attacco.',
  3, 2, 4, '2-3', 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (3, 'sparkmissile',
  'Spark Missile', 'Misil Chispa', 'Funkenrakete', 'Missile Étincelle', 'Míssil Faísca', 'Missile Scintilla',
  'Attack: spend this card to perform this attack.', 'Ataque: descarta esta carta para realizar este ataque.',
  'Angriff: lege diese Karte ab, um diesen Angriff durchzuführen.', 'Attaque : défaussez cette carte pour effectuer cette attaque.',
  'Ataque: descarte esta carta para realizar este ataque.', 'Attacco: scarta questa carta per eseguire questo attacco.',
  2, 3, 3, '1-2', 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (4, 'bluecannon',
  'Blue Cannon', 'Cañón Azul', 'Blaue Kanone', 'Canon Bleu', 'Canhão Azul', 'Cannone Blu',
  'Attack: roll [img src=stats_primary/] dice equal to this card''s value.', 'Ataque: tira tantos dados [img src=stats_primary/] como el valor de esta carta.',
  'Angriff: wirf so viele [img src=stats_primary/] Würfel wie der Wert dieser Karte.', 'Attaque : lancez autant de dés [img src=stats_primary/] que la valeur de cette carte.',
  'Ataque: role tantos dados [img src=stats_primary/] quanto o valor desta carta.', 'Attacco: tira tanti dadi [img src=stats_primary/] quanto il valore di questa carta.',
  3, 4, 3, '1-3', 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (5, 'swivelgun',
  'Swivel Gun', 'Cañón Giratorio', 'Schwenkgeschütz', 'Canon Pivotant', 'Canhão Giratório', 'Cannone Girevole',
  'Attack: you may attack a ship in any direction.', 'Ataque: puedes atacar a una nave en cualquier dirección.',
  'Angriff: du darfst ein Schiff in jeder Richtung angreifen.', 'Attaque : vous pouvez attaquer un vaisseau dans toute direction.',
  'Ataque: você pode atacar uma nave em qualquer direção.', 'Attacco: puoi attaccare una nave in qualsiasi direzione.',
  4, 5, 2, '1-2', 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (6, 'dustbomb',
  'Dust Bomb', 'Bomba de Polvo', 'Staubbombe', 'Bombe de Poussière', 'Bomba de Poeira', 'Bomba di Polvere',
  'When you reveal your maneuver, you may drop one dust token behind you.', 'Cuando reveles tu maniobra, puedes soltar una ficha de polvo detrás de ti.',
  'Wenn du dein Manöver aufdeckst, darfst du einen Staubmarker hinter dir ablegen.', 'Quand vous révélez votre manœuvre, vous pouvez larguer un marqueur de poussière derrière vous.',
  'Quando revelar sua manobra, você pode soltar um marcador de poeira atrás de você.', 'Quando riveli la tua manovra, puoi sganciare un segnalino polvere dietro di te.',
  2, 6, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (7, 'wideantenna',
  'Wide Antenna', 'Antena Ancha', 'Breite Antenne', 'Antenne Large', 'Antena Larga', 'Antenna Larga',
  'You may target ships at range 4.', 'Puedes fijar como blanco naves a alcance 4.',
  'Du darfst Schiffe in Reichweite 4 als Ziel erfassen.', 'Vous pouvez verrouiller des vaisseaux à portée 4.',
  'Você pode travar na mira naves a alcance 4.', 'Puoi acquisire bersagli a distanza 4.',
  2, 7, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (8, 'helperdroid',
  'Helper Droid', 'Droide Ayudante', 'Helferdroide', 'Droïde Assistant', 'Droide Ajudante', 'Droide Aiutante',
  'At the end of the round, you may recover one shield.', 'Al final de la ronda, puedes recuperar un escudo.',
  'Am Ende der Runde darfst du einen Schild wiederherstellen.', 'À la fin du round, vous pouvez récupérer un bouclier.',
  'No fim da rodada, você pode recuperar um escudo.', 'Alla fine del round, puoi recuperare uno scudo.',
  1, 8, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (9, 'thickerplates',
  'Thicker Plates', 'Placas Gruesas', 'Dickere Platten', 'Plaques Épaisses', 'Placas Grossas', 'Piastre Spesse',
  'Your hull value is increased by 1.', 'Tu valor de casco aumenta en 1.',
  'Dein Hüllenwert steigt um 1.', 'Votre valeur de coque augmente de 1.',
  'Seu valor de casco aumenta em 1.', 'Il tuo valore di scafo aumenta di 1.',
  2, 9, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (10, 'galleycook',
  '· Galley Cook', '· Cocinero de Galera', '· Kombüsenkoch', '· Cuisinier de Bord', '· Cozinheiro de Bordo', '· Cuoco di Bordo',
  'At the start of the round, you may remove one stress token.', 'Al comienzo de la ronda, puedes retirar una ficha de tensión.',
  'Zu Beginn der Runde darfst du einen Stressmarker entfernen.', 'Au début du round, vous pouvez retirer un marqueur de stress.',
  'No início da rodada, você pode remover um marcador de tensão.', 'All''inizio del round, puoi rimuovere un segnalino stress.',
  2, 10, NULL, NULL, 0, 4, 0, 1);
INSERT INTO MEJORAS VALUES (11, 'graycomet',
  'Gray Comet', 'Cometa Gris', 'Grauer Komet', 'Comète Grise', 'Cometa Cinzento', 'Cometa Grigia',
  'Command Shuttle only. You may equip one extra crew card.', 'Solo Lanzadera de Mando. Puedes equipar una carta de tripulante adicional.',
  'Nur Kommandofähre. Du darfst eine zusätzliche Crewkarte ausrüsten.', 'Navette de Commandement uniquement. Vous pouvez équiper une carte d''équipage supplémentaire.',
  'Somente Lançadeira de Comando. Você pode equipar uma carta de tripulante adicional.', 'Solo Navetta di Comando. Puoi equipaggiare una carta equipaggio aggiuntiva.',
  0, 11, NULL, NULL, 6, 1, 0, 0);
INSERT INTO MEJORAS VALUES (12, 'dockteam',
  'Dock Team', 'Equipo de Muelle', 'Dockmannschaft', 'Équipe de Quai', 'Equipe de Doca', 'Squadra di Molo',
  'Limited. When you repair, recover one extra shield.', 'Limitada. Cuando repares, recupera un escudo adicional.',
  'Begrenzt. Wenn du reparierst, stelle einen zusätzlichen Schild wieder her.', 'Limitée. Quand vous réparez, récupérez un bouclier supplémentaire.',
  'Limitada. Quando reparar, recupere um escudo adicional.', 'Limitata. Quando ripari, recupera uno scudo aggiuntivo.',
  1, 12, NULL, NULL, 0, 4, 1, 0);
INSERT INTO MEJORAS VALUES (13, 'fuelbarrels',
  'Fuel Barrels', 'Barriles de Combustible', 'Treibstofffässer', 'Barils de Carburant', 'Barris de Combustível', 'Barili di Carburante',
  'Once per game, you may perform one extra boost action.', 'Una vez por partida, puedes realizar una acción de impulso adicional.',
  'Einmal pro Spiel darfst du eine zusätzliche Schubaktion durchführen.', 'Une fois par partie, vous pouvez effectuer une action d''accélération supplémentaire.',
  'Uma vez por partida, você pode realizar uma ação de impulso adicional.', 'Una volta per partita, puoi eseguire una azione di spinta aggiuntiva.',
  1, 13, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (14, 'bigemitter',
  'Big Emitter', 'Emisor Grande', 'Großer Emitter', 'Grand Émetteur', 'Emissor Grande', 'Emettitore Grande',
  'Attack: roll [img src=stats_primary/] dice equal to this card''s value.', 'Ataque: tira tantos dados [img src=stats_primary/] como el valor de esta carta.',
  'Angriff: wirf so viele [img src=stats_primary/] Würfel wie der Wert dieser Karte.', 'Attaque : lancez autant de dés [img src=stats_primary/] que la valeur de cette carte.',
  'Ataque: role tantos dados [img src=stats_primary/] quanto o valor desta carta.', 'Attacco: tira tanti dadi [img src=stats_primary/] quanto il valore di questa carta.',
  5, 14, 4, '2-4', 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (15, 'falsebeacon',
  'False Beacon', 'Baliza Falsa', 'Falsches Leuchtfeuer', 'Fausse Balise', 'Baliza Falsa', 'Faro Falso',
  'Enemy ships cannot target you at range 3.', 'Las naves enemigas no pueden fijarte como blanco a alcance 3.',
  'Feindliche Schiffe können dich in Reichweite 3 nicht als Ziel erfassen.', 'Les vaisseaux ennemis ne peuvent pas vous verrouiller à portée 3.',
  'Naves inimigas não podem travar você na mira a alcance 3.', 'Le navi nemiche non possono acquisirti come bersaglio a distanza 3.',
  1, 15, NULL, NULL, 0, 3, 0, 0);
INSERT INTO MEJORAS VALUES (16, 'rustydroid',
  'Rusty Droid', 'Droide Oxidado', 'Rostiger Droide', 'Droïde Rouillé', 'Droide Enferrujado', 'Droide Arrugginito',
  'Once per game, you may repair one damage card.', 'Una vez por partida, puedes reparar una carta de daño.',
  'Einmal pro Spiel darfst du eine Schadenskarte reparieren.', 'Une fois par partie, vous pouvez réparer une carte de dégât.',
  'Uma vez por partida, você pode reparar uma carta de dano.', 'Una volta per partita, puoi riparare una carta danno.',
  1, 16, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (17, 'brightdisplay',
  'Bright Display', 'Pantalla Brillante', 'Heller Bildschirm', 'Écran Lumineux', 'Tela Brilhante', 'Schermo Luminoso',
  'You may look at one facedown damage card.', 'Puedes mirar una carta de daño boca abajo.',
  'Du darfst dir eine verdeckte Schadenskarte ansehen.', 'Vous pouvez regarder une carte de dégât face cachée.',
  'Você pode olhar uma carta de dano virada para baixo.', 'Puoi guardare una carta danno coperta.',
  1, 17, NULL, NULL, 0, 4, 0, 0);
INSERT INTO MEJORAS VALUES (18, 'steadyhands',
  'Steady Hands', 'Manos Firmes', 'Ruhige Hände', 'Mains Sûres', 'Mãos Firmes', 'Mani Ferme',
  'When attacking at range 3, you may reroll one blank result.', 'Al atacar a alcance 3, puedes volver a tirar un resultado vacío.',
  'Wenn du in Reichweite 3 angreifst, darfst du ein leeres Ergebnis neu werfen.', 'Quand vous attaquez à portée 3, vous pouvez relancer un résultat vierge.',
  'Ao atacar a alcance 3, você pode rolar novamente um resultado vazio.', 'Quando attacchi a distanza 3, puoi ritirare un risultato vuoto.',
  0, 1, NULL, NULL, 0, 2, 0, 0);

CREATE TABLE EXPANSION (_id INTEGER PRIMARY KEY, SKU TEXT,
  NAME_EN TEXT, NAME_ES TEXT, NAME_GR TEXT, NAME_FR TEXT, NAME_PT TEXT, NAME_IT TEXT,
  WAVE_EN TEXT, WAVE_ES TEXT, WAVE_GR TEXT, WAVE_FR TEXT, WAVE_PT TEXT, WAVE_IT TEXT,
  ORDEN INTEGER);
INSERT INTO EXPANSION VALUES (1, 'SB01', 'Starter Box', 'Caja de Inicio', 'Startbox', 'Boîte de Départ', 'Caixa Inicial', 'Scatola Base',
  'Wave 1', 'Oleada 1', 'Welle 1', 'Vague 1', 'Onda 1', 'Ondata 1', 1);
INSERT INTO EXPANSION VALUES (2, 'SB02', 'Frontier Pack', 'Paquete Fronterizo', 'Grenzpaket', 'Paquet Frontière', 'Pacote Fronteiriço', 'Pacchetto Frontiera',
  'Wave 2', 'Oleada 2', 'Welle 2', 'Vague 2', 'Onda 2', 'Ondata 2', 2);
INSERT INTO EXPANSION VALUES (3, 'SB03', 'Outlaw Pack', 'Paquete Forajido', 'Gesetzlosenpaket', 'Paquet Hors-la-loi', 'Pacote Fora da Lei', 'Pacchetto Fuorilegge',
  'Wave 2', 'Oleada 2', 'Welle 2', 'Vague 2', 'Onda 2', 'Ondata 2', 3);

-- Column order is read by position (SELECT * in getAllCardsByCollection); no _id here, the
-- joins with EXPANSION use unqualified names. type: 0 upgrade, 1/2/3 pilot of that faction.
CREATE TABLE COLLECTION (_idexp INTEGER, _idcard INTEGER, type INTEGER, copies INTEGER);
INSERT INTO COLLECTION VALUES (1, 1, 1, 1);
INSERT INTO COLLECTION VALUES (1, 2, 1, 1);
INSERT INTO COLLECTION VALUES (1, 3, 1, 1);
INSERT INTO COLLECTION VALUES (1, 1, 2, 1);
INSERT INTO COLLECTION VALUES (1, 2, 2, 1);
INSERT INTO COLLECTION VALUES (1, 3, 2, 1);
INSERT INTO COLLECTION VALUES (1, 1, 0, 2);
INSERT INTO COLLECTION VALUES (1, 2, 0, 2);
INSERT INTO COLLECTION VALUES (1, 3, 0, 1);
INSERT INTO COLLECTION VALUES (1, 7, 0, 1);
INSERT INTO COLLECTION VALUES (1, 8, 0, 1);
INSERT INTO COLLECTION VALUES (1, 9, 0, 1);
INSERT INTO COLLECTION VALUES (2, 4, 1, 1);
INSERT INTO COLLECTION VALUES (2, 5, 1, 1);
INSERT INTO COLLECTION VALUES (2, 4, 2, 1);
INSERT INTO COLLECTION VALUES (2, 5, 2, 1);
INSERT INTO COLLECTION VALUES (2, 1, 0, 1);
INSERT INTO COLLECTION VALUES (2, 5, 0, 1);
INSERT INTO COLLECTION VALUES (2, 10, 0, 1);
INSERT INTO COLLECTION VALUES (2, 11, 0, 1);
INSERT INTO COLLECTION VALUES (2, 12, 0, 1);
INSERT INTO COLLECTION VALUES (2, 13, 0, 1);
INSERT INTO COLLECTION VALUES (2, 18, 0, 1);
INSERT INTO COLLECTION VALUES (3, 1, 3, 1);
INSERT INTO COLLECTION VALUES (3, 2, 3, 1);
INSERT INTO COLLECTION VALUES (3, 3, 3, 1);
INSERT INTO COLLECTION VALUES (3, 4, 3, 1);
INSERT INTO COLLECTION VALUES (3, 5, 3, 1);
INSERT INTO COLLECTION VALUES (3, 4, 0, 1);
INSERT INTO COLLECTION VALUES (3, 6, 0, 2);
INSERT INTO COLLECTION VALUES (3, 14, 0, 1);
INSERT INTO COLLECTION VALUES (3, 15, 0, 1);
INSERT INTO COLLECTION VALUES (3, 16, 0, 1);
INSERT INTO COLLECTION VALUES (3, 17, 0, 1);

CREATE TABLE SHIP_COLLECTION (_idexp INTEGER, _idship INTEGER, quantity INTEGER);
INSERT INTO SHIP_COLLECTION VALUES (1, 2, 2);
INSERT INTO SHIP_COLLECTION VALUES (1, 7, 1);
INSERT INTO SHIP_COLLECTION VALUES (2, 6, 1);
INSERT INTO SHIP_COLLECTION VALUES (2, 35, 1);
INSERT INTO SHIP_COLLECTION VALUES (3, 22, 1);
INSERT INTO SHIP_COLLECTION VALUES (3, 21, 1);
