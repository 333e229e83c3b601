package wte.communications;

import wte.common.PeriodFormatter;
import wte.server_connection.ResponseData;

public class DialogParser {
    /**
     * Fields are read in the order of the response: user name, seconds since the last message,
     * then the new-message flag.
     */
    public static Dialog parse(ResponseData data) {
        Dialog dialog = new Dialog();

        dialog.userName = data.getString();
        dialog.timeStr = PeriodFormatter.format(data.getInt(), true, false);
        dialog.isNew = data.getBoolean();
        return dialog;
    }
}
