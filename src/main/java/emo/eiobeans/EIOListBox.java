package emo.eiobeans;

import javax.swing.JList;

/**
 * List box bean.
 */
public class EIOListBox extends JList {

}
