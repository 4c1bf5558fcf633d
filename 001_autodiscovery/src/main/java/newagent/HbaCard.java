/*
 * Holds one HBA card as Agent.fill sets it from hba.<i>. values: strings and the port count as
 * given, the node WWN as eight bytes from hex.
 */
package newagent;

public class HbaCard {
    public int numberofPorts;
    public String Manufacturer;
    public String SerialNumber;
    public String Model;
    public String ModelDesc;
    public byte[] NodeWWN = new byte[8];
    public String NodeSymName;
    public String HardwareVersion;
    public String DriverVersion;
    public String OptionROMVersion;
    public String FirmwareVersion;
    public String VendorSpecificID;
    public String DriverName;
    public HbaPort[] hbaport;
}
