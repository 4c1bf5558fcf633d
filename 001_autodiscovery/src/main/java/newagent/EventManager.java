package newagent;

/**
 * Watches one RAID controller.
 */
public class EventManager {
    public int serialNum;
    public String controllerName;
    public String modelName;
    public boolean alive;
}
