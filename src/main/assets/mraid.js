/*
 * MRAID bridge of the ad SDK (com.ixridor.sdk), served to ads as http://android_cache_lib/mraid.js.
 * Calls from the ad go to the app as mraid://<command>?<params> navigations (AdWebView runs them as
 * MraidCommandBuilder commands and answers with mraid.nativeCallComplete()). The app pushes its
 * properties with mraid.fireChangeEvent({...}) (MraidBridge2); each pushed key is acknowledged with
 * AdformNativeJs.configurationPreset(key).
 */
(function () {
    if (window.mraid && window.mraid.fireChangeEvent) {
        return;
    }

    var state = 'loading';
    var viewable = false;
    var placementType = 'inline';
    var screenSize = {width: 0, height: 0};
    var maxSize = {width: 0, height: 0};
    var currentPosition = {x: 0, y: 0, width: 0, height: 0};
    var defaultPosition = {x: 0, y: 0, width: 0, height: 0};
    var lastSize = {width: 0, height: 0};
    var supportedFeatures = {};
    var expandProperties = {width: -1, height: -1, useCustomClose: false, isModal: true};
    var resizeProperties = null;
    var orientationProperties = {allowOrientationChange: true, forceOrientation: 'none'};
    var listeners = {};
    var commandQueue = [];
    var commandPending = false;

    function nativeJs() {
        return window.AdformNativeJs;
    }

    function print(message) {
        var bridge = nativeJs();
        if (bridge && bridge.nativePrint) {
            bridge.nativePrint(String(message));
        }
    }

    function acknowledge(key) {
        var bridge = nativeJs();
        if (bridge && bridge.configurationPreset) {
            bridge.configurationPreset(key);
        }
    }

    function copy(object) {
        var result = {};
        for (var key in object) {
            if (object.hasOwnProperty(key)) {
                result[key] = object[key];
            }
        }
        return result;
    }

    function fire(event, args) {
        var list = (listeners[event] || []).slice();
        for (var i = 0; i < list.length; i++) {
            try {
                list[i].apply(window, args || []);
            } catch (e) {
                print('mraid ' + event + ' listener failed: ' + e);
            }
        }
    }

    function sendNextCommand() {
        if (commandPending || commandQueue.length === 0) {
            return;
        }
        commandPending = true;
        window.location.href = commandQueue.shift();
    }

    function callNative(command, params) {
        var query = [];
        for (var key in params) {
            if (params.hasOwnProperty(key) && params[key] !== undefined && params[key] !== null) {
                query.push(encodeURIComponent(key) + '=' + encodeURIComponent(String(params[key])));
            }
        }
        commandQueue.push('mraid://' + command + (query.length ? '?' + query.join('&') : ''));
        sendNextCommand();
    }

    function changeSize(width, height) {
        if (width !== lastSize.width || height !== lastSize.height) {
            lastSize = {width: width, height: height};
            fire('sizeChange', [width, height]);
        }
    }

    function joinList(value) {
        return value instanceof Array ? value.join(',') : value;
    }

    var mraid = {
        getVersion: function () {
            return '2.0';
        },
        getState: function () {
            return state;
        },
        isViewable: function () {
            return viewable;
        },
        getPlacementType: function () {
            return placementType;
        },
        getScreenSize: function () {
            return copy(screenSize);
        },
        getMaxSize: function () {
            return copy(maxSize);
        },
        getCurrentPosition: function () {
            return copy(currentPosition);
        },
        getDefaultPosition: function () {
            return copy(defaultPosition);
        },
        supports: function (feature) {
            return supportedFeatures[feature] === true;
        },

        addEventListener: function (event, listener) {
            if (!event || typeof listener !== 'function') {
                mraid.fireErrorEvent('addEventListener needs an event and a function', 'addEventListener');
                return;
            }
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            if (!listeners[event]) {
                return;
            }
            if (listener === undefined) {
                delete listeners[event];
                return;
            }
            var index = listeners[event].indexOf(listener);
            if (index >= 0) {
                listeners[event].splice(index, 1);
            }
        },

        open: function (url) {
            callNative('open', {url: url});
        },
        close: function () {
            callNative('close', {});
        },
        expand: function (url) {
            callNative('expand', {
                url: url,
                width: expandProperties.width,
                height: expandProperties.height,
                useCustomClose: expandProperties.useCustomClose
            });
        },
        getExpandProperties: function () {
            return copy(expandProperties);
        },
        setExpandProperties: function (properties) {
            if (!properties) {
                return;
            }
            if (properties.width !== undefined) expandProperties.width = properties.width;
            if (properties.height !== undefined) expandProperties.height = properties.height;
            if (properties.useCustomClose !== undefined) expandProperties.useCustomClose = !!properties.useCustomClose;
        },
        useCustomClose: function (useCustomClose) {
            expandProperties.useCustomClose = !!useCustomClose;
            callNative('useCustomClose', {shouldUseCustomClose: !!useCustomClose});
        },
        resize: function () {
            if (!resizeProperties) {
                mraid.fireErrorEvent('setResizeProperties must be called before resize', 'resize');
                return;
            }
            callNative('resize', {
                width: resizeProperties.width,
                height: resizeProperties.height,
                offsetX: resizeProperties.offsetX,
                offsetY: resizeProperties.offsetY,
                customClosePosition: resizeProperties.customClosePosition || 'top-right',
                allowOffscreen: resizeProperties.allowOffscreen !== false
            });
        },
        getResizeProperties: function () {
            return resizeProperties ? copy(resizeProperties) : null;
        },
        setResizeProperties: function (properties) {
            if (!properties || properties.width === undefined || properties.height === undefined
                    || properties.offsetX === undefined || properties.offsetY === undefined) {
                mraid.fireErrorEvent('resizeProperties need width, height, offsetX and offsetY', 'setResizeProperties');
                return;
            }
            resizeProperties = copy(properties);
        },
        getOrientationProperties: function () {
            return copy(orientationProperties);
        },
        setOrientationProperties: function (properties) {
            if (!properties) {
                return;
            }
            if (properties.allowOrientationChange !== undefined) {
                orientationProperties.allowOrientationChange = !!properties.allowOrientationChange;
            }
            if (properties.forceOrientation !== undefined) {
                orientationProperties.forceOrientation = properties.forceOrientation;
            }
            callNative('orientationProperties', orientationProperties);
        },
        storePicture: function (uri) {
            callNative('storePicture', {uri: uri});
        },
        playVideo: function (uri) {
            callNative('playVideo', {uri: uri});
        },
        createCalendarEvent: function (event) {
            event = event || {};
            var recurrence = event.recurrence || {};
            callNative('createCalendarEvent', {
                description: event.description,
                summary: event.summary,
                location: event.location,
                start: event.start,
                end: event.end,
                status: event.status,
                transparency: event.transparency,
                frequency: recurrence.frequency,
                interval: recurrence.interval,
                expires: recurrence.expires,
                daysInWeek: joinList(recurrence.daysInWeek),
                daysInMonth: joinList(recurrence.daysInMonth),
                daysInYear: joinList(recurrence.daysInYear),
                monthsInYear: joinList(recurrence.monthsInYear)
            });
        },

        // Called by the app.
        fireReadyEvent: function () {
            fire('ready');
        },
        fireErrorEvent: function (message, action) {
            fire('error', [message, action]);
        },
        fireChangeEvent: function (properties) {
            for (var key in properties) {
                if (!properties.hasOwnProperty(key)) {
                    continue;
                }
                var value = properties[key];
                switch (key) {
                    case 'state':
                        if (value !== state) {
                            state = value;
                            fire('stateChange', [state]);
                        }
                        break;
                    case 'viewable':
                        if (value !== viewable) {
                            viewable = value;
                            fire('viewableChange', [viewable]);
                        }
                        break;
                    case 'placementType':
                        placementType = value;
                        break;
                    case 'screenSize':
                        screenSize = value;
                        break;
                    case 'maxSize':
                        maxSize = value;
                        break;
                    case 'defaultPosition':
                        defaultPosition = value;
                        break;
                    case 'currentPosition':
                        currentPosition = value;
                        changeSize(value.width, value.height);
                        break;
                    case 'size':
                        changeSize(value.width, value.height);
                        break;
                    case 'viewablePercentage':
                        fire('exposureChange', [value]);
                        break;
                    case 'supports':
                        supportedFeatures = value;
                        break;
                }
                acknowledge(key);
            }
        },
        nativeCallComplete: function () {
            commandPending = false;
            sendNextCommand();
        }
    };

    window.mraid = mraid;
}());
