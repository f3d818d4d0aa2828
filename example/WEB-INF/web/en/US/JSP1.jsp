<p>Hello: page en_US</p>
