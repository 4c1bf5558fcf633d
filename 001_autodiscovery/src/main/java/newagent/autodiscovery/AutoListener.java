/*
 * Runs as a thread that waits on a multicast socket for 4-byte requests beginning 0xfa 0xae, and
 * answers them by the third byte. For type 0 it multicasts one record per alive controller, or a
 * bare agent record if none is alive. For type 1, and only when the agent has found HBAs, it opens
 * a TCP connection back to the sender. It writes an agent record, one record per HBA and one per
 * port, then blocks until the peer closes. Every reply starts with the same 8 bytes: the magic
 * pair, four local address bytes and the agent port, low byte first.
 */
package newagent.autodiscovery;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;

import newagent.Agent;

import tool.Tool;

public class AutoListener extends Thread {
    public MulticastSocket so;
    InetAddress multiAddress;
    int multiPort;
    int agentPort;
    Agent agent;
    HashMap client;
    InetAddress clientaddr; 
    
    public AutoListener(Agent agent,MulticastSocket sock,InetAddress multiaddress,int m_port,int agentport){
        this.so=sock;
        this.multiPort=m_port;
        this.agentPort=agentport;
        this.multiAddress=multiaddress;
        this.agent=agent;
    }
    private void SendAgentInforToGui(OutputStream output){
        // The size is the 8-byte header plus a type byte, a 2-byte length with the hostname, a
        // count byte and one port-count byte per HBA, which is 12+len+n. For example, hostname
        // "node1" with 2 HBAs gives 19 bytes.
        byte [] data=new byte[12+agent.hostname.getBytes().length+agent.numberofHba];
        data[0]=(byte)(0xfa);
        data[1]=(byte)(0xae);
        InetAddress localAddress=null;
        try{
            localAddress=InetAddress.getLocalHost();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        // Copies the first four bytes of the local host address into offsets 2 to 5.
        System.arraycopy(localAddress.getAddress(),0,data,2,4);
        int convertvalue=agentPort;
        // Writes the port low byte first. For example, 8080 (0x1F90) gives data[6]=0x90 and
        // data[7]=0x1F.
        for (int i=6;i<8;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        int offset=8;
        // Record type 0 marks the agent record; HBA records use 1 and port records use 2, so the
        // receiver can tell them apart on the shared stream.
        data[offset++]=(byte)0;
        offset=fillstringtoprotocol(agent.hostname.getBytes(),data,offset);
        // Counts are stored in single bytes, so values above 255 wrap. The port counts let the
        // receiver know how many port records follow each HBA record.
        data[offset++]=(byte)agent.numberofHba;
        for (int i=0;i<agent.numberofHba;i++){
            data[offset+i]=(byte)agent.hbacard[i].numberofPorts;
        }
        offset+=agent.numberofHba;
         try{
                /**
                 * Send AgentInfor to GUI
                 */
                output.write(data,0,offset);
                output.flush();
        }catch (IOException ie){
             ie.printStackTrace();
        }
        
    }
    private void SendHbaInfor(OutputStream output,int adapterno){
        // Uses a fixed 512-byte buffer. If the strings push the total past it, arraycopy throws an
        // unchecked exception that escapes to the catch in run and stops the listener.
        byte [] data=new byte[512];
        data[0]=(byte)(0xfa);
        data[1]=(byte)(0xae);
        InetAddress localAddress=null;
        try{
            localAddress=InetAddress.getLocalHost();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        System.arraycopy(localAddress.getAddress(),0,data,2,4);
        int convertvalue=agentPort;
        for (int i=6;i<8;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        data[8]=(byte)1;
        // Carries the adapter index, so the receiver can match the port records that follow to
        // this adapter.
        data[9]=(byte)(adapterno&0xff);
        int offset=10;
        offset=fillstringtoprotocol(agent.hbacard[adapterno].Manufacturer.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].SerialNumber.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].Model.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].ModelDesc.getBytes(),data,offset);
        // WWNs are copied as 8 raw bytes with no length prefix, unlike the string fields.
        System.arraycopy(agent.hbacard[adapterno].NodeWWN,0,data,offset,8);
        offset+=8;
        offset=fillstringtoprotocol(agent.hbacard[adapterno].NodeSymName.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].HardwareVersion.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].DriverVersion.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].OptionROMVersion.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].FirmwareVersion.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].VendorSpecificID.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].DriverName.getBytes(),data,offset);
        try{
                /**
                 * Send HbaInfor to GUI
                 */
                output.write(data,0,offset);
                output.flush();
        }catch (IOException ie){
             ie.printStackTrace();
        }
    }
    private void SendPortInfor(OutputStream output,int adapterno,int portno){
        byte [] data=new byte[512];
        data[0]=(byte)(0xfa);
        data[1]=(byte)(0xae);
        InetAddress localAddress=null;
        try{
            localAddress=InetAddress.getLocalHost();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        System.arraycopy(localAddress.getAddress(),0,data,2,4);
        int convertvalue=agentPort;
        for (int i=6;i<8;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        // A port record carries its type, adapter index and port index before the port data.
        data[8]=(byte)2;
        data[9]=(byte)(adapterno & 0xff);
        data[10]=(byte)(portno&0xff);
        int offset=11;
        System.arraycopy(agent.hbacard[adapterno].hbaport[portno].NodeWWN,0,data,offset,8);
        offset+=8;
        System.arraycopy(agent.hbacard[adapterno].hbaport[portno].PortWWN,0,data,offset,8);
        offset+=8;
        offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortFcId.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortType.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortState.getBytes(),data,offset);
        offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortSupportedClassofService.getBytes(),data,offset);
         // The supported and active FC4 type sets are copied as fixed 32-byte blocks.
         System.arraycopy(agent.hbacard[adapterno].hbaport[portno].PortSupportedFc4Types,0,data,offset,32);
         offset+=32;
         System.arraycopy(agent.hbacard[adapterno].hbaport[portno].PortActiveFc4Types,0,data,offset,32);
         offset+=32;
         offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortSymbolicName.getBytes(),data,offset);
         offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].OSDeviceName.getBytes(),data,offset);
         offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortSupportedSpeed.getBytes(),data,offset);
         offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortSpeed.getBytes(),data,offset);
         offset=fillstringtoprotocol(agent.hbacard[adapterno].hbaport[portno].PortMaxFrameSize.getBytes(),data,offset);
         System.arraycopy(agent.hbacard[adapterno].hbaport[portno].FabricName,0,data,offset,8);
         offset+=8;
                 
         try{
                /**
                 * Send PortInfor to GUI
                 */
                output.write(data,0,offset);
                output.flush();
         }catch (IOException ie){
             ie.printStackTrace();
         }
    }
    public void close(){
        try{
            // Setting the interrupt flag alone does not wake a blocked receive. Closing the socket
            // makes receive throw, and the outer catch in run then breaks the loop. The group is
            // left before close because leaveGroup on a closed socket would throw.
            this.interrupt();
            so.leaveGroup(multiAddress);
            so.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    private int fillstringtoprotocol(byte[] src,byte[] dest,int offset){
        // Writes a 2-byte length through Tool.setValue, then the raw bytes, and returns the next
        // free offset. For example, "abc" at offset 10 uses bytes 10 to 14 and returns 15.
        Tool.setValue(dest,src.length,offset,2);
        offset+=2;
        System.arraycopy(src,0,dest,offset,src.length);
        offset+=src.length;
        return offset;
    }
    public void run(){
        // One 1024-byte buffer is reused for every datagram. Only packets exactly 4 bytes long are
        // acted on, and the fourth byte is ignored.
        byte[] data=new byte[1024];
        System.out.println("Start Auto discovery");
        while (!Thread.interrupted()){
            try{
                DatagramPacket packet=new DatagramPacket(data,data.length);
                so.receive(packet);
                System.out.println("packet.getLength: "+packet.getLength());
                /**
                 * A request is 4 bytes: 0xfa 0xae <type> ...
                 *   type 0: discovery request, answered by multicast
                 *   type 1: HBA information request, answered over TCP to the sender
                 */
                if ((packet.getLength()==4)&&(data[0]==(byte)(0xfa))&&(data[1]==(byte)(0xae))&&(data[2]==(byte)(0))){    
                   
                    /*
                     *If any controller is alive, send its infor; otherwise send Agent Infor
                     */
                    if (Agent.getAliveCountOfController()!=0){
                        // Sends one multicast datagram per alive controller, with its serial
                        // number, name and model.
                        int[] aliveIndex=Agent.getAliveControllerIndex();
                        for(int i=0;i<aliveIndex.length;i++){
                            sendInfor(Agent.evtMgr[aliveIndex[i]].serialNum,Agent.evtMgr[aliveIndex[i]].controllerName,Agent.evtMgr[aliveIndex[i]].modelName);
                        }
                    }else
                        sendAgentInfor();
                    
                }
                // Both tests run on every packet, but they need different type bytes, so at most
                // one branch handles a given packet.
                if ((packet.getLength()==4)&&(data[0]==(byte)(0xfa))&&(data[1]==(byte)(0xae))&&(data[2]==(byte)(1))&&(agent.isHBAFound)){
                    // The reply goes over TCP to the requester's address on fixed port 58630, not
                    // to the multicast group.
                    clientaddr=packet.getAddress();
                    try (Socket guisock=new Socket(clientaddr,58630)){

                        // The order is the agent record first, then every HBA record, then the
                        // ports grouped by adapter and in port order. The counts in the first
                        // record tell the receiver what follows.
                        SendAgentInforToGui(guisock.getOutputStream());
                        for (int i=0;i<agent.numberofHba;i++)
                            SendHbaInfor(guisock.getOutputStream(),i);
                        // The read loop that follows keeps the connection open until the client
                        // closes it. Until then no further multicast requests are read.
                        for (int i=0;i<agent.numberofHba;i++)
                            for (int j=0;j<agent.hbacard[i].numberofPorts;j++)
                                SendPortInfor(guisock.getOutputStream(),i,j);
                        // wait until the client closes the connection
                        while (guisock.getInputStream().read()!=-1);
                    }catch (SocketException e){
                        // Only socket-level failures, such as a refused connection, are caught
                        // here, and the listener keeps running. Other exceptions reach the outer
                        // catch.
                        e.printStackTrace();
                    }
                    
                }
                
            }catch(Exception e){
                // Any other exception ends the loop, including the one receive throws after
                // close() has closed the socket.
                e.printStackTrace();
                System.out.println("Stop autodiscovery");
                break;
            }
        }
        System.out.println("Auto discovery had been interrupted");
    }
    private void sendAgentInfor(){
        // The agent-only answer is just the 8-byte common header, with no type byte.
        byte[] data=new byte[8];
        data[0]=(byte)(0xfa);
        data[1]=(byte)(0xae);
        InetAddress localAddress=null;
        try{
            localAddress=InetAddress.getLocalHost();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        System.arraycopy(localAddress.getAddress(),0,data,2,4);
        int convertvalue=agentPort;
        for (int i=6;i<8;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        // This is sent to the multicast group and port, not back to the requester's address.
        DatagramPacket packet=new DatagramPacket(data,8,multiAddress,multiPort);
        try{
            so.send(packet);
        }catch(IOException ie){
            ie.printStackTrace();
        }
        
    }
    private void sendInfor(int serialnum,String controllerName,String modelname){
        // 0xfa 0xae <ip> <agent port> <controller serial number> <controller name length> <controller name> <model length> <model>
        byte[] data=new byte[108];
        // Encodes the strings with the platform default charset. The fixed part is 14 bytes, so
        // the name and model together must fit in the remaining 94 bytes of the 108-byte buffer.
        byte[] namebyte=controllerName.getBytes();
        byte[] modelbyte=modelname.getBytes();
        int length=0;
        
        data[0]=(byte)(0xfa);
        data[1]=(byte)(0xae);
        InetAddress localAddress=null;
        try{
            localAddress=InetAddress.getLocalHost();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        System.arraycopy(localAddress.getAddress(),0,data,2,4);
        int convertvalue=agentPort;
        for (int i=6;i<8;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        // Writes the serial number low byte first. For example, 0x01020304 gives bytes 8 to 11 as
        // 04 03 02 01.
        convertvalue=serialnum;
        for (int i=8;i<12;i++){
            data[i]=(byte)(convertvalue & 0xff);
            convertvalue=convertvalue >>8;
        }
        // Each length is a single byte. For example, name "CtrlA" and model "M1" put 5 at 12, the
        // name at 13 to 17, 2 at 18 and the model at 19 to 20, for a total length of 21.
        data[12]=(byte)namebyte.length;
        System.arraycopy(namebyte,0,data,13,namebyte.length);
        data[13+namebyte.length]=(byte)modelbyte.length;
        System.arraycopy(modelbyte,0,data,14+namebyte.length,modelbyte.length);
        length=14+namebyte.length+modelbyte.length;
        DatagramPacket packet=new DatagramPacket(data,length,multiAddress,multiPort);
        try{
            so.send(packet);
        }catch(IOException ie){
            ie.printStackTrace();
        }
        
        
    }
    
}
