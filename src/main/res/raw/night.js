// Darkens the page while the app is in night mode, and takes the darkening off in day mode.
(function () {
    var style = document.getElementById('kk_night_style');
    if (window.mbrowser && mbrowser.isNightMode()) {
        if (!style) {
            style = document.createElement('style');
            style.id = 'kk_night_style';
            style.textContent = 'html, body { background-color: #333333 !important; }'
                + ' * { color: #aaaaaa !important; background-color: transparent !important; border-color: #555555 !important; }'
                + ' img, video { opacity: 0.7; }';
            (document.head || document.documentElement).appendChild(style);
        }
    } else if (style) {
        style.parentNode.removeChild(style);
    }
})();
