<p>order, en_US</p>
