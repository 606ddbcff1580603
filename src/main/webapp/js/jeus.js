/* The console's script objects. */
var jeus = window.jeus || {};

/* Shows and hides the element of the id given, the page's loading notice. */
jeus.Loading = function (args) {
	this.id = args.id;
};
jeus.Loading.prototype.display = function (value) {
	var element = document.getElementById(this.id);
	if (element) element.style.display = value;
};
jeus.Loading.prototype.show = function () {
	this.display('block');
};
jeus.Loading.prototype.hide = function () {
	this.display('none');
};

/* The dojo Tapestry ships has no widget parser of this name; the pages parse no widgets. */
if (window.dojo && !dojo.parser) dojo.parser = { parse: function () {} };
