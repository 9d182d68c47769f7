/*
 * Result holding one ServerInfo under task type 33; getServer returns null until setServer is
 * called.
 */
package unnamed;

public class ServerMatchResult extends  TaskResult{
    private ServerInfo server ;

    @Override
    public int getTaskType() {
        return 33;
    }

    public void setServer(ServerInfo server) {
        this.server = server;
    }

    public ServerInfo getServer(){
        return server;
    }

}
