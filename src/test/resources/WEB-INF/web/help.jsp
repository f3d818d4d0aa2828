<p>help</p>
