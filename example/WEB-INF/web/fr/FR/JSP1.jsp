<p>Bonjour : page fr_FR</p>
