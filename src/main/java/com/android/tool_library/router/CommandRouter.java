package com.android.tool_library.router;

/**
 * Routes commands; a driver turns its input into an {@link Op}.
 */
public class CommandRouter {

    /**
     * One operation to route: the command and its parameters.
     */
    public static class Op {
        public final String command;
        public final Object[] params;

        public Op(String command, Object... params) {
            this.command = command;
            this.params = params;
        }
    }
}
