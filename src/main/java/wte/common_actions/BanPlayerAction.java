/*
 * Runs a ban or a warning against a player as a short dialog. An execute overload stores the
 * target, clears the reason and duration, and shows the reasons menu. handleMenu then asks to
 * confirm a chosen reason, or opens the ban-type form for a custom one, and handleForm reads the
 * duration and reason from that form. Both paths end in sendRequest, which reads only the stored
 * fields, so execute must run first for each new target.
 */
package wte.common_actions;

import regent3000.drawing.lightbox.RLightbox;
import regent3000.drawing.menu.ROldMenu;
import regent3000.view.RTextForm;

import wte.common.CommonForms;
import wte.common.FormsHandler;
import wte.common.Strings;
import wte.menus.MenuHandler;
import wte.server_connection.RequestParams;
import wte.server_connection.WteServerConnection;

public class BanPlayerAction {
    private final MenuHandler menuHandler;
    private final FormsHandler formsHandler;
    private final CommonForms commonForms;
    private final RLightbox lightbox;
    private final WteServerConnection serverConnection;
    private final ROldMenu reasonsMenu;
    /**
     * place and count are sent only with bans; on the warning path they are both 0.
     */
    private int count;
    private int duration;
    private boolean isWarning;
    private int place;
    private String reason;
    private String targetNick;

    public BanPlayerAction(MenuHandler menuHandler, FormsHandler formsHandler, CommonForms commonForms, RLightbox lightbox, WteServerConnection serverConnection) {
        this.menuHandler = menuHandler;
        this.formsHandler = formsHandler;
        this.commonForms = commonForms;
        this.lightbox = lightbox;
        this.serverConnection = serverConnection;
        reasonsMenu = menuHandler.createMenu(Strings.BAN_REASONS);
    }

    public void execute(String targetNick, boolean isWarning) {
        set(targetNick, isWarning, 0, 0);
    }

    /**
     * Ban path carrying a place and count; isWarning is forced to false, so a warning can never
     * carry them.
     */
    public void execute(String targetNick, int place, int count) {
        set(targetNick, false, place, count);
    }

    public boolean handleMenu(ROldMenu menu, String reason) {
        if (menu == reasonsMenu) {
            // The "other reason" item skips confirmation: the ban-type form is cleared and shown,
            // and handleForm sends what is typed there.
            if (reason.equals("Другая причина")) {
                RTextForm form = commonForms.getForm(CommonForms.BAN_TYPE);
                form.setFieldText(0, "");
                form.setFieldText(1, "");
                formsHandler.setForm(form);
            } else {
                this.reason = reason;
                String message = (isWarning ? "Предупредить" : "Забанить") + " " + targetNick + " по причине: " + this.reason;
                // sendRequest runs only if the confirmation is accepted; duration is still the 0
                // written by set on this path.
                lightbox.setConfirmation(message + "?", this::sendRequest);
            }
            // True tells the caller that the menu belonged to this action and was consumed; any
            // other menu gets false.
            return true;
        }
        return false;
    }

    public boolean handleForm(RTextForm form) {
        if (commonForms.is(form, CommonForms.BAN_TYPE)) {
            // Field 0 is read as the ban duration and field 1 as the free-text reason, replacing
            // the empty reason written by set.
            duration = form.getFieldInt(0);
            reason = form.getFieldText(1);
            sendRequest();
            return true;
        }
        return false;
    }

    private void sendRequest() {
        // A warning sends only nick and reason, while a ban adds duration, place and count.
        if (isWarning) {
            RequestParams params = new RequestParams("wp");
            params.encodeAndAdd("us", targetNick);
            params.encodeAndAdd("re", reason);
            serverConnection.sendRequest(params, data -> lightbox.setInfo("Игрок предупрежден"));
        } else {
            RequestParams params = new RequestParams("ban");
            params.encodeAndAdd("us", targetNick);
            params.add("d", duration);
            params.encodeAndAdd("re", reason);
            params.add("pl", place);
            params.add("c", count);
            serverConnection.sendRequest(params, data -> lightbox.setInfo("Игрок забанен"));
        }
    }

    private void set(String targetNick, boolean isWarning, int place, int count) {
        this.targetNick = targetNick;
        this.isWarning = isWarning;
        this.place = place;
        this.count = count;
        // Clearing reason and duration keeps values from a previous target out of the next
        // request.
        this.reason = "";
        duration = 0;
        menuHandler.setMenu(reasonsMenu);
    }
}
