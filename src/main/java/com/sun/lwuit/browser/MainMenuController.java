/*
 * Builds and handles the start menu, a scrollable form with start, About and Exit buttons whose
 * actions all come back to actionPerformed. The pressed button is told apart by its text, and
 * state records whether the menu or the About form is showing. Start hands off to StartRunner,
 * About builds its own form with a Back command that returns here, and Exit stops the midlet.
 */
package com.sun.lwuit.browser;

import unnamed.AboutContent;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Button;
import unnamed.Command;
import unnamed.Display;
import unnamed.Form;
import unnamed.Image;
import unnamed.Label;

public final class MainMenuController implements ActionListener {
    BrowserMIDlet midlet;
    private Form screen;
    private Image
            startIcon,
            aboutIcon,
            exitIcon,
            backgroundIcon;
    /**
     * homeState while the menu shows, returnState while About shows; button text acts only in
     * homeState.
     */
    private int state;
    private int homeState = 0;
    private int returnState = 4;
    private Command backCommand = new Command("Back");

    public MainMenuController(BrowserMIDlet midlet) {
        this.midlet = midlet;
        screen = new Form("News Center");
        // If one image fails to load, the rest are skipped and stay null.
        try {
            backgroundIcon = Image.createImage("/images/bg.png");
            startIcon = Image.createImage("/images/start.png");
            aboutIcon = Image.createImage("/images/about.png");
            exitIcon = Image.createImage("/images/exit.png");

        } catch (Exception e) {

        }

        showMenu();
    }

    /**
     * Each call removes earlier components and commands first, so repeated calls such as after
     * Back don't stack duplicates.
     */
    public final void showMenu() {
        state = homeState;

        screen.removeAll();
        screen.removeAllCommands();
        System.out.println("draweScreen");

        screen.getStyle().setBgImage(backgroundIcon);


        screen.setLayout(new BoxLayout(2));

        screen.setScrollable(true);

        // creating the items for the menu screen
        Button startButton = new Button("start", startIcon);
        Button aboutButton = new Button("About", aboutIcon);
        Button exitButton = new Button("Exit", exitIcon);

        startButton.getStyle().setBgTransparency(0);
        aboutButton.getStyle().setBgTransparency(0);
        exitButton.getStyle().setBgTransparency(0);

        // place the item
        screen.addComponent(startButton);
        screen.addComponent(aboutButton);
        screen.addComponent(exitButton);

        // setting the listeners to the main menu
        startButton.addActionListener(this);
        aboutButton.addActionListener(this);
        exitButton.addActionListener(this);

        // show the main menu to the user
        screen.show();
    }

    public final void actionPerformed(final ActionEvent event) {
        // Matches no button, so it is kept when the source is not a Button, as with a command
        // event.
        String cmdName = "0000";
        try {
            cmdName = ((Button) event.getSource()).getText();
        } catch (Exception e) {
            System.out.println("exception : " + e);
        }
        // Checked by command identity before state, so Back works from the About form.
        if (event.getCommand() == backCommand) {
            showMenu();
            return;
        }
        if (state == homeState) {
            if (cmdName.equals("start")) {
                // Runs StartRunner later through Display.callSerially instead of opening the news
                // list inside this handler.
                Display.getInstance().callSerially(new StartRunner(this));
                return;
            }
            if (cmdName.equals("About")) {
                screen.removeAll();
                screen.removeAllCommands();

                state = returnState;
                // The About screen is a form of its own, so Back calls showMenu, which rebuilds the
                // menu in screen and shows it again.
                final Form about = new Form("About Screen");
                about.getStyle().setBgColor(0x9900);

                about.setLayout(new BoxLayout(2));

                about.setScrollable(true);

                // creating the items for the about screen
                final Label firstLine = new Label(AboutContent.first);
                final Label secondLine = new Label(AboutContent.second);

                firstLine.getStyle().setBgTransparency(0);
                firstLine.getStyle().setAlignment(4);
                secondLine.getStyle().setBgTransparency(0);
                secondLine.getStyle().setAlignment(4);

                // place the item
                about.addComponent(firstLine);
                about.addComponent(secondLine);

                // setting the command and listener to the about screen
                about.addCommand(backCommand);
                about.setCommandListener(this);

                // show the about screen to the user
                about.show();
                return;
            }
            if (cmdName.equals("Exit")) {
                // Uses the static midlet reference, not the midlet field.
                BrowserMIDlet.midlet.midpStop();
            }
        }
    }
}
