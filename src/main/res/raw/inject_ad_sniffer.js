// The ad sniffer: injected into every page when it finishes loading. It remembers the element
// last touched (the one a long-press opens the context menu on, for exec_mark_ad) and defines
// executeAdBlockRules(), which hides what the stored rules of the page's site select.
(function () {
    if (window.executeAdBlockRules) {
        return;
    }
    var lastTarget = null;
    function remember(event) {
        lastTarget = event.target;
    }
    document.addEventListener('touchstart', remember, true);
    document.addEventListener('mousedown', remember, true);
    document.addEventListener('contextmenu', remember, true);
    window.kkLastTarget = function () {
        return lastTarget;
    };
    window.executeAdBlockRules = function () {
        var rules = JSON.parse(jsToJava.getAdBlockRules(location.href));
        for (var i = 0; i < rules.length; i++) {
            var nodes;
            try {
                nodes = document.querySelectorAll(rules[i].data);
            } catch (e) {
                continue;
            }
            for (var j = 0; j < nodes.length; j++) {
                nodes[j].style.display = 'none';
            }
            if (nodes.length > 0) {
                jsToJava.onAdBlockHit(rules[i].hash);
            }
        }
    };
    if (window.mbrowser) {
        mbrowser.onSnifferReady();
    }
})();
