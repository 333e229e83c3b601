/*
 * Status codes a text form reports: none, accepted or declined.
 */
package regent3000.view;

public class RTextFormStatus {

    public static final short NONE = 0;
    public static final short ACCEPTED = 1;
    public static final short DECLINED = 2;
}
