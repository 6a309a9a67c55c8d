/*
 * Wraps a JFileChooser in a modal dialog for picking a configuration file with the .awa extension.
 * It runs in save mode when selectType is 1 and in load mode otherwise. The chooser's action event
 * ends the dialog. getResult then holds the chosen path, or an empty string on cancel. If a
 * directory was approved, result is null and the dialog stays open.
 */
package obrevan;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileSelect extends JDialog {
  private JFileChooser jFileChooser1 = new JFileChooser();
  private GridLayout gridLayout1 = new GridLayout();
  private String result;
  /**
   * 1 selects save mode; any other value selects load mode.
   */
  private int type;

  public FileSelect(Frame owner,int selectType) {
    super(owner,true);
    type=selectType;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    pack();
  }
  public String getResult(){
    return result;
  }
  private void jbInit() throws Exception {
    MyFileFilter filter=new MyFileFilter();
    this.setModal(true);
    this.setResizable(false);
    this.getContentPane().setLayout(gridLayout1);
    this.getContentPane().setSize(new Dimension(400, 200));
    filter.addExtension("awa");
    filter.setDescription("Konfigurationen");
    jFileChooser1.setFileHidingEnabled(false);
    // type 1: Speichern, sonst Laden
    switch (type) {
      // Save mode offers only the .awa filter, because the accept-all filter is switched off.
      case 1 : jFileChooser1.setAcceptAllFileFilterUsed(false);
               jFileChooser1.setApproveButtonText("Speichern");
               this.setTitle("Konfiguration Speichern");
         break;
      default: jFileChooser1.setAcceptAllFileFilterUsed(true);
               jFileChooser1.setApproveButtonText("Öffnen");
               this.setTitle("Konfiguration Laden");
         break;
    }
    jFileChooser1.setFileFilter(filter);

    jFileChooser1.setApproveButtonToolTipText("");
    jFileChooser1.setCurrentDirectory(new File("."));
    jFileChooser1.setDialogTitle("");
    jFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jFileChooser1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jFileChooser1_actionPerformed(e);
      }
    });
    this.getContentPane().add(jFileChooser1, null);
  }


  /**
   * Compares against the chooser's standard ApproveSelection and CancelSelection commands; any
   * other command closes the dialog with result unchanged.
   */
  void jFileChooser1_actionPerformed(ActionEvent e) {
    File selectedFile = jFileChooser1.getSelectedFile();
    String cmd=e.getActionCommand();
    if (cmd.equals("CancelSelection")) {
        result="";
    }
    if (cmd.equals("ApproveSelection")) {
      result=selectedFile.toString();
      // In save mode the extension is appended when it is missing, so a chosen file named plan
      // becomes plan.awa.
      if (type==1&&!selectedFile.getPath().endsWith(".awa")) result+=".awa";
      // Checked after the append, so an approved directory clears result and returns early,
      // keeping the dialog open for another choice.
      if (selectedFile.isDirectory()){
        JOptionPane.showMessageDialog(this,"Das ist ein Directory: "+jFileChooser1.getSelectedFile().getPath());
        result=null;
        return;
      }
    }
    this.setVisible(false);
    this.dispose();
  }
}
