// Marks the element that the context menu was opened on as an ad: hides it and stores a rule
// (its CSS selector) for the page's site.
(function () {
    var target = window.kkLastTarget ? window.kkLastTarget() : null;
    if (!target || target === document.body || target === document.documentElement) {
        return;
    }
    var parts = [];
    for (var el = target; el && el.nodeType === 1 && el !== document.body; el = el.parentElement) {
        if (el.id) {
            parts.unshift('#' + CSS.escape(el.id));
            break;
        }
        var index = 1;
        for (var sibling = el.previousElementSibling; sibling; sibling = sibling.previousElementSibling) {
            if (sibling.tagName === el.tagName) {
                index++;
            }
        }
        parts.unshift(el.tagName.toLowerCase() + ':nth-of-type(' + index + ')');
    }
    if (parts[0].charAt(0) !== '#') {
        parts.unshift('body');
    }
    target.style.display = 'none';
    jsToJava.markAd(location.href, parts.join(' > '));
})();
