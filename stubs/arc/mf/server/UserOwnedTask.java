// Stand-in for the server's tasks run on behalf of a user.
package arc.mf.server;

import arc.mf.authentication.User;

public abstract class UserOwnedTask {

    private String _type;
    private User _user;

    /**
     * @param type
     *            what the task is, also the name of its thread
     * @param user
     *            the user it runs for (may be null)
     */
    public UserOwnedTask(String type, User user) {
        _type = type;
        _user = user;
    }

    public String type() {
        return _type;
    }

    public User user() {
        return _user;
    }

    /**
     * The task's work.
     */
    public abstract void doExecute() throws Throwable;

    /**
     * Runs the task; a failure is written to the "tasks" log.
     */
    public void execute() {
        try {
            doExecute();
        } catch (Throwable t) {
            try {
                Server.log("tasks").add(t);
            } catch (Throwable e) {
                t.printStackTrace();
            }
        }
    }
}
