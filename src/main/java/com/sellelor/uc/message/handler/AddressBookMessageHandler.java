/*
 * Routes address-book messages to the contact manager by protocolType: a contact-relation update
 * goes to ContacterManager.processContacterUpdate, a card update goes to processCardUpdate, and
 * any other type is ignored. The handler is a single instance held in a nested holder class and
 * made on the first getInstance call. convert returns null on every path, so no address-book
 * message goes on past this handler.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.imlib.thrift.AddressBookMessageType;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.msgmgr.Message;

public class AddressBookMessageHandler extends MessageProcessor
{
    private static final String TAG = AddressBookMessageHandler.class.getSimpleName();

    /**
     * @return AddressBookMessageHandler
     */
    public static AddressBookMessageHandler getInstance()
    {
        return AddressBookMessageHandlerHolder.INSTANCE;
    }

    private static class AddressBookMessageHandlerHolder
    {
        private static final AddressBookMessageHandler INSTANCE = new AddressBookMessageHandler();
    }

    /**
     * @param message
     *            incoming message
     * @return
     */
    @Override
    protected Message convert(Message message)
    {
        // contactor
        if (message.protocolType == AddressBookMessageType.ContacterRelationUpdateMsg.getValue())
        {
            ContacterManager.getInstance().processContacterUpdate(message);
        }
        // card update
        else if (message.protocolType == AddressBookMessageType.CardUpdateMsg.getValue())
        {
            ContacterManager.getInstance().processCardUpdate(message);
        }

        return null;
    }

}
