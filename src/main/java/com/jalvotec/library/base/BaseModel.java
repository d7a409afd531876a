/*
 * Base for models that each own a CommandHelper; onDestroy clears its message handler and
 * unregisters it.
 */
package com.jalvotec.library.base;

import com.jalvotec.library.socketconnect.CommandHelper;

public abstract class BaseModel implements IModel{
    protected long receiverMessageTime = 5L;
    public CommandHelper mCommandHelper = new CommandHelper();

    @Override
    public void onDestroy() {
        mCommandHelper.setMessageHandler(null);
        mCommandHelper.unRegisterMessageHandler();
    }
}
