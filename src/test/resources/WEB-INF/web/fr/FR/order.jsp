<p>order, fr_FR</p>
