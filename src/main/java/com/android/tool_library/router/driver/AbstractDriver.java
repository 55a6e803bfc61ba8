/*
 * Base for drivers that parse an input object plus optional parameters into a CommandRouter.Op.
 */
package com.android.tool_library.router.driver;

import com.android.tool_library.router.CommandRouter;

/**
 * 地址解析器.
 */
public abstract class AbstractDriver {

    public abstract CommandRouter.Op parseCommand(Object input, Object... opParams);
}
