/*
 * Turns an MRAID command name from ad JavaScript into the matching command object bound to its
 * parameters and web view. create hands off to internalCreate on a shared protected instance, so a
 * subclass assigned to instance can change the mapping. The name is first resolved to an enum
 * constant, and a switch then picks the command class to build.
 */
package com.ixridor.sdk.builders;

import com.ixridor.sdk.containers.AdWebView;
import com.ixridor.sdk.mraid.commands.MraidBaseCommand;
import com.ixridor.sdk.mraid.commands.MraidCommandClose;
import com.ixridor.sdk.mraid.commands.MraidCommandCreateCalendar;
import com.ixridor.sdk.mraid.commands.MraidCommandCustomClose;
import com.ixridor.sdk.mraid.commands.MraidCommandExpand;
import com.ixridor.sdk.mraid.commands.MraidCommandGetScreenshot;
import com.ixridor.sdk.mraid.commands.MraidCommandOpen;
import com.ixridor.sdk.mraid.commands.MraidCommandOrientationProperties;
import com.ixridor.sdk.mraid.commands.MraidCommandPlayVideo;
import com.ixridor.sdk.mraid.commands.MraidCommandResize;
import com.ixridor.sdk.mraid.commands.MraidCommandStorePicture;

import java.util.Map;

public class MraidCommandBuilder {

    /**
     * Each constant carries the exact JavaScript name it answers to; UNSPECIFIED stands for any
     * name that is not recognised.
     */
    public enum MraidJavascriptCommand {

        CLOSE("close"),
        EXPAND("expand"),
        OPEN("open"),
        RESIZE("resize"),
        ORIENTATION_PROPERTIES("orientationProperties"),
        CUSTOM_CLOSE("useCustomClose"),

        PLAY_VIDEO("playVideo"),
        STORE_PICTURE("storePicture"),
        CALENDAR_EVENT("createCalendarEvent"),
        GET_SCREENSHOT("getScreenshot"),
        // In case of not supported command
        UNSPECIFIED("");

        private String command;
        MraidJavascriptCommand(String command) {
            this.command = command;
        }

        /**
         * Scans every constant with a case-sensitive equals, so "Close", an unknown name or null
         * all resolve to UNSPECIFIED; the empty string also matches UNSPECIFIED's own name.
         */
        private static MraidJavascriptCommand fromString(String command) {
            for(MraidJavascriptCommand c : MraidJavascriptCommand.values()) {
                if(c.command.equals(command)) {
                    return c;
                }
            }

            return MraidJavascriptCommand.UNSPECIFIED;
        }

        public String getCommand() {
            return this.command;
        }
    }

    /**
     * Shared, mutable hook: create always goes through whatever object this field holds at call
     * time.
     */
    protected static MraidCommandBuilder instance = new MraidCommandBuilder();
    public static MraidBaseCommand create(String command, Map<String, String> params, AdWebView adWebView) {
        return instance.internalCreate(command, params, adWebView);
    }
    /**
     * The params map and web view are passed unchanged to the chosen command's constructor.
     */
    protected MraidBaseCommand internalCreate(String command, Map<String, String> params, AdWebView adWebView) {
        MraidJavascriptCommand javascriptCommand = MraidJavascriptCommand.fromString(command);

        switch (javascriptCommand) {
            case OPEN:
                return new MraidCommandOpen(params, adWebView);

            case CLOSE:
                return new MraidCommandClose(params, adWebView);

            case ORIENTATION_PROPERTIES:
                return new MraidCommandOrientationProperties(params, adWebView);

            case CUSTOM_CLOSE:
                return new MraidCommandCustomClose(params, adWebView);

            case EXPAND:
                return new MraidCommandExpand(params, adWebView);

            case PLAY_VIDEO:
                return new MraidCommandPlayVideo(params, adWebView);

            case STORE_PICTURE:
                return new MraidCommandStorePicture(params, adWebView);

            case CALENDAR_EVENT:
                return new MraidCommandCreateCalendar(params, adWebView);

            case GET_SCREENSHOT:
                return new MraidCommandGetScreenshot(params, adWebView);

            case RESIZE:
                return new MraidCommandResize(params, adWebView);

        }

        // Reached only for UNSPECIFIED, so callers must expect null for any unrecognised command
        // name.
        return null;
    }
}
