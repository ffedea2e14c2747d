package emo.ebeans;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Panel holding one progress bar from min to max, laid out by a PanelLayout.
 */
public class ProgressPanel extends JPanel {

    private JProgressBar progressBar;

    public ProgressPanel(int min, int max) {
        // PanelLayout makes the bar fill the panel, apart from the gaps.
        super(new PanelLayout());
        progressBar = new JProgressBar(min, max);
        add(progressBar);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    /**
     * The panel's colours are the bar's: background behind it, foreground its fill.
     */
    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        // The JPanel constructor can set the foreground through its UI before progressBar exists.
        if (progressBar != null) {
            progressBar.setForeground(color);
        }
    }
}
