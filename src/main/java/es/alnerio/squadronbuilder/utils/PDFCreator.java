/*
 * Builds a printable PDF sheet for a saved squadron list and writes it to a file. main loads the
 * list into the shared static list field through App, generateListPDF draws the title, one framed
 * block per pilot, then obstacle and damage-deck images onto PDFWriter pages and returns the PDF
 * text, and outputToFile writes that text as bytes. Layout uses a vertical cursor in points that
 * starts near the top of an A4 page and moves down, since PDF y grows upward. The mode string set
 * in main decides afterwards whether a PDF viewer is opened, a toast is shown, or both.
 */
package es.alnerio.squadronbuilder.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Toast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import es.alnerio.squadronbuilder.pdf.PDFWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class PDFCreator {
    /**
     * Static, so it is shared by every instance; main replaces it on each run and generateListPDF
     * reads only this field, so main must load it first.
     */
    private static List list = new List();
    /**
     * Destination file; set by main before outputToFile runs.
     */
    private String path="";
    /**
     * Mode flag: "0" opens the viewer only, "1" shows the finished toast and opens the viewer, "2"
     * shows the toast only, and any other value does neither.
     */
    private String modo="";


    /**
     * Instance method despite its name; args must hold the list file name, the output path and the
     * mode, in that order, or an ArrayIndexOutOfBoundsException is thrown before anything is
     * loaded.
     */
    public void main(String[] args) {
        path=args[1];
        modo=args[2];
        try {
            // A JSONException here skips generation and writing entirely; it is only printed.
            list= App.loadList(args[0],App.loadJSONFromFile(args[0]));
            String pdfcontent=generateListPDF();
            // ISO-8859-1 turns each char of the PDF text into exactly one byte; String.getBytes
            // replaces any char outside that set with '?'.
            outputToFile(path,pdfcontent, "ISO-8859-1");
            // outputToFile catches its own errors, so this branch runs even when the write failed.
            if (modo.equals("0") || modo.equals("1")) {
                try {
                    File pdfFile = new File(path);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    // Required because the activity is started from the application context, not
                    // from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles application/pdf; the user only sees a
                    // short toast.
                    Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.printAppNotFound), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the whole list in PDF coordinates and returns the complete document as a string; on
     * a missing asset it prints the error and keeps going, so the result is still a valid PDF.
     */
    private  String generateListPDF(){
        AssetManager assets = App.getContext().getAssets();
        // A4 page size in points
        PDFWriter mPDFWriter = new PDFWriter(595,842);

        String nombre;
        String unique="";

        // 30-point left margin; 812 is 842 minus 30, the title baseline.
        int cursorx=30;
        int cursory=812;

        mPDFWriter.setFont("Type1",
                "Times-Bold", "WinAnsiEncoding");
        mPDFWriter.addText(cursorx,cursory,18, list.getTitle());

        // A limit of 0 is shown as out of 100, e.g. 95 points with limit 0 prints "[95/100]".
        if (list.getLimit()!=0) {
            mPDFWriter.addText(cursorx,780,16, "["+list.getPoints()+"/"+list.getLimit()+"]");
        } else {
            mPDFWriter.addText(cursorx,780,16, "["+list.getPoints()+"/100]");
        }

        // 812 minus 125 is 687; the loop adds 57 before drawing, so the first pilot name row sits
        // at 744.
        cursory=cursory-125;
        int acc;
        for (int i=0; i<list.getPilots().size();i++) {
            // acc adds up the height of the current pilot's block so the border rectangle can be
            // drawn upward from the block's final cursor.
            acc=0;
            // Net effect with the 105 subtracted after the previous block: each name row starts 48
            // points below the previous block's frame.
            cursory=cursory+75-18;
            // A new page starts when the cursor is too low for a block of about 125 points plus 20
            // per named upgrade. Example: 3 named upgrades need cursory >= 185. After the break,
            // the name row starts at 782.
            if (cursory<(125+(numMejoras(list.getPilots().get(i).getUpgrades())*20))) {
                cursory=800-18;
                mPDFWriter.newPage();

            }
            //Nombre piloto
            acc=acc+18;
            nombre=list.getPilots().get(i).getName();
            mPDFWriter.setFont("Type1",
                    "Times-Bold", "WinAnsiEncoding");
            mPDFWriter.addText(40,cursory,16, nombre);
            //Puntos piloto
            mPDFWriter.setFont("Type1",
                    "Times-Bold", "WinAnsiEncoding");
            // Total points go at the right edge, e.g. 27 prints "27p.".
            mPDFWriter.addText(530,cursory,12, Integer.toString(list.getPilots().get(i).getTotalPoints())+"p.");
            //Nombre nave
            mPDFWriter.setFont("Type1",
                    "Times-Italic", "WinAnsiEncoding");
            // Unique pilots get the localized unique label appended after the ship name.
            if (isUniqueCard(list.getPilots().get(i).getName()))
                unique=", "+App.getContext().getString(R.string.pilotUnique);
            else
                unique="";
            // Each text row is 18 points below the last; acc grows by the same amount so the frame
            // stays in step.
            cursory=cursory-18;
            acc=acc+18;
            mPDFWriter.addText(40,cursory,12, App.getShipName(list.getPilots().get(i).getShip())+unique);
            //Habilidad piloto
            cursory=cursory-18;
            acc=acc+18;
            mPDFWriter.setFont("Type1",
                    "Times-Italic", "WinAnsiEncoding");
            // Matches inline icon tags of the form [img src=NAME/], NAME being letters, digits or
            // underscores; the lazy group still reaches the closing "/]" because the name cannot
            // contain "/".
            Pattern p = Pattern.compile(Pattern.quote("[img src=")+"([a-zA-Z0-9_]+?)"+ Pattern.quote("/]"));
            Matcher bm=p.matcher(list.getPilots().get(i).getAbility());
            bm=p.matcher(list.getPilots().get(i).getAbility());
            // horizontal position of the next text chunk or icon
            int escribo=40;
            String tempSub="";
            // lastIndex holds the start of the previous tag and lastEnd its end; lastEnd is used
            // for the text after the final tag.
            int lastIndex=0;
            int lastEnd=0;

            // For each tag, the text before it is written and then the tag's icon is placed on the
            // same row, wrapping to a new row near the right edge.
            while (bm.find()) {
                // Starts at the previous tag's start, not its end, so the chunk begins with that
                // tag, which the next step strips. Example "A[img src=x/]B[img src=y/]C": the
                // second pass takes "[img src=x/]B" and keeps "B".
                tempSub= list.getPilots().get(i).getAbility().substring(lastIndex,bm.start());
                tempSub=tempSub.replaceAll("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E","");
                // The text is drawn at the current x, but x only moves past it in the no-wrap
                // branch below.
                mPDFWriter.addText(escribo,cursory,12, tempSub);
                lastIndex=bm.start();
                lastEnd=bm.end();
                // Removing the "[img src=" prefix and the "/]" suffix leaves the asset name, e.g.
                // "[img src=x/]" becomes "x".
                String aux=bm.group().replaceAll("^[\\[][i][m][g][ ][s][r][c][=]","");
                aux=aux.replaceAll("[/][\\]]","");
                try {
                    // A missing stats/NAME.jpg throws IOException, which skips both this icon and
                    // the x advance for this chunk.
                    Bitmap bitmapChunk = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/" + aux + ".jpg")));
                        // Past x 460 the icon moves to a new row at the left margin, 18 points
                        // lower.
                        if (escribo>=460) {
                        cursory=cursory-18;
                        acc=acc+18;
                        escribo=40;
                        mPDFWriter.addImage(escribo,cursory-2, bitmapChunk);
                        escribo=escribo+20;

                    } else {
                        // Text width is estimated at 5 points per character, e.g. a 6-character
                        // chunk moves x by 30 before the icon.
                        escribo=escribo+(tempSub.length()*5);
                        mPDFWriter.addImage(escribo,cursory-2, bitmapChunk);
                        // Each icon takes 20 points of width.
                        escribo=escribo+20;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Wraps after the icon so the next chunk starts on a fresh row.
                if (escribo>=460){
                    cursory=cursory-18;
                    acc=acc+18;
                    escribo=40;
                }
            }
            // With no tags lastEnd is 0, so the whole ability is written here.
            tempSub= list.getPilots().get(i).getAbility().substring(lastEnd);
            tempSub=tempSub.replaceAll("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E","");
            mPDFWriter.addText(escribo,cursory,12, tempSub);
            mPDFWriter.setFont("Type1",
                    "Times-Bold", "WinAnsiEncoding");
            cursory=cursory-36;
            acc=acc+30;
            // Raw "r g b rg" PDF operators set the fill color used for the following text, so each
            // stat number gets its own color until black is restored.
            mPDFWriter.addRawContent( "0.9 0.5 0.2 rg\n");
            // Numbers go at x 40, 112, 184, 250 and 320; the icons drawn below at 70, 140, 210 and
            // 280 sit just left of attack, agility, hull and shield.
            mPDFWriter.addText(40,cursory+6,24, Integer.toString(list.getPilots().get(i).getPilotSkill()));
            mPDFWriter.addRawContent( "1 0 0 rg\n");
            mPDFWriter.addText(112,cursory+5,24, Integer.toString(list.getPilots().get(i).getAttack()));
            mPDFWriter.addRawContent( "0.3 0.6 0.1 rg\n");
            mPDFWriter.addText(184,cursory+6,24, Integer.toString(list.getPilots().get(i).getAgility()));
            mPDFWriter.addRawContent( "1 1 0 rg\n");
            mPDFWriter.addText(250,cursory+6,24, Integer.toString(list.getPilots().get(i).getHull()));
            mPDFWriter.addRawContent( "0.6 0.9 1 rg\n");
            mPDFWriter.addText(320,cursory+6,24, Integer.toString(list.getPilots().get(i).getShield()));
            mPDFWriter.setFont("Type1",
                    "Times-Roman", "WinAnsiEncoding");
            mPDFWriter.addRawContent( "0 0 0 rg\n");

                // One IOException inside this block skips every remaining stat icon, action icon
                // and upgrade row for this pilot; the maneuver image and frame are still drawn.
                try{
                    // Ship ids 17, 37 and 50 always get the energy icon; 18 and 28 get it only
                    // when the pilot name ends with the localized aft string, otherwise the 360
                    // icon for canonical cr90corvettefore and the plain primary icon for anything
                    // else.
                    if(list.getPilots().get(i).getShip()==17||list.getPilots().get(i).getShip()==18||list.getPilots().get(i).getShip()==28||list.getPilots().get(i).getShip()==37||list.getPilots().get(i).getShip()==50){
                    if (list.getPilots().get(i).getName().endsWith(App.getContext().getString(R.string.aft))|| list.getPilots().get(i).getShip()==17 || list.getPilots().get(i).getShip()==37 || list.getPilots().get(i).getShip()==50){
                        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_energy.jpg")));
                        mPDFWriter.addImageKeepRatio(70,cursory,30,30, bitmap);
                    } else {
                        if(list.getPilots().get(i).getCanonical().equals("cr90corvettefore")){
                            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary360.jpg")));
                            mPDFWriter.addImageKeepRatio(70,cursory,30,30, bitmap);
                        }else {
                            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary.jpg")));
                            mPDFWriter.addImageKeepRatio(70, cursory, 30, 30, bitmap);
                        }
                    }
                }else {
                        // Remaining ships: 10, 19, 20, 29 and 34 get the 360 icon, 32 and 51 the
                        // 180 icon, 4, 25, 41 and 42 the back-arc icon, and all others the plain
                        // primary icon.
                        if(list.getPilots().get(i).getShip()==10 || list.getPilots().get(i).getShip()==19 || list.getPilots().get(i).getShip()==20 || list.getPilots().get(i).getShip()==29 || list.getPilots().get(i).getShip()==34){
                            Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary360.jpg")));
                            mPDFWriter.addImageKeepRatio(70, cursory, 30, 30, bitmap);
                        } else {
                            if(list.getPilots().get(i).getShip()==32 || list.getPilots().get(i).getShip()==51){
                                Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary180.jpg")));
                                mPDFWriter.addImageKeepRatio(70, cursory, 30, 30, bitmap);
                            } else {
                                if(list.getPilots().get(i).getShip()==4 || list.getPilots().get(i).getShip()==25 || list.getPilots().get(i).getShip()==41 || list.getPilots().get(i).getShip()==42 ){
                                    Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary_back.jpg")));
                                    mPDFWriter.addImageKeepRatio(70, cursory, 30, 30, bitmap);
                                } else {
                                    Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_primary.jpg")));
                                    mPDFWriter.addImageKeepRatio(70, cursory, 30, 30, bitmap);
                                }
                            }
                        }
                    }
                    // Agility, hull and shield icons are drawn for every pilot whatever its stats.
                    Bitmap bitmap=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_agility.jpg")));
                    mPDFWriter.addImageKeepRatio(140, cursory, 30, 30, bitmap);
                    bitmap=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_hull.jpg")));
                    mPDFWriter.addImageKeepRatio(210, cursory, 30, 30, bitmap);
                    bitmap=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/stats_shields.jpg")));
                    mPDFWriter.addImageKeepRatio(280, cursory, 30, 30, bitmap);

                // Drops 35 points to the action-icon row.
                cursory=cursory-35;
                acc=acc+35;
                // Action icons start at x 50 and each present action moves 40 to the right, e.g.
                // focus plus boost land at 50 and 90; with all twelve the last one is at 490.
                int acciones=50;
                Bitmap bitmap_as=null;
                // The order of these checks fixes the left-to-right order of the action icons.
                if (list.getPilots().get(i).hasFocus()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_focus_desc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasEvade()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_esquiva_desc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasBarrel()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_tonel_desc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasBoost()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_impulso_desc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasTarget()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_blanco_desc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasCloak()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_cloak.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasSlam()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_slam.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasCoordinate()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_ataquec.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasJam()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_interferencia.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasRecover()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_recuperacion.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasReinforce()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_refuerzo.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                if (list.getPilots().get(i).hasMobileArc()){
                    bitmap_as=BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/accion_mobilearc.jpg")));
                    mPDFWriter.addImage(acciones,cursory+10,bitmap_as);
                    acciones=acciones+40;
                }
                // One 20-point row per upgrade; empty-name entries are skipped by the same rule
                // numMejoras uses, so the page-break estimate counts the same rows.
                for (int j=0;j<list.getPilots().get(i).getUpgrades().size();j++){
                    if (!list.getPilots().get(i).getUpgrades().get(j).getName().equals("")){
                        InputStream inputStream;
                        // Type codes 1 to 17 pick a slot icon; any other value falls back to
                        // up_ept.
                        switch (list.getPilots().get(i).getUpgrades().get(j).getType()){
                            case 1: inputStream = new BufferedInputStream(assets.open("stats/up_ept.jpg"));
                                break;
                            case 2: inputStream = new BufferedInputStream(assets.open("stats/up_torpedoes.jpg"));
                                break;
                            case 3: inputStream = new BufferedInputStream(assets.open("stats/up_missiles.jpg"));
                                break;
                            case 4: inputStream = new BufferedInputStream(assets.open("stats/up_cannon.jpg"));
                                break;
                            case 5: inputStream = new BufferedInputStream(assets.open("stats/up_turret.jpg"));
                                break;
                            case 6: inputStream = new BufferedInputStream(assets.open("stats/up_bombs.jpg"));
                                break;
                            case 7: inputStream = new BufferedInputStream(assets.open("stats/up_system.jpg"));
                                break;
                            case 8: inputStream = new BufferedInputStream(assets.open("stats/up_astromech.jpg"));
                                break;
                            case 9: inputStream = new BufferedInputStream(assets.open("stats/up_modification.jpg"));
                                break;
                            case 10: inputStream = new BufferedInputStream(assets.open("stats/up_crew.jpg"));
                                break;
                            case 11: inputStream = new BufferedInputStream(assets.open("stats/up_title.jpg"));
                                break;
                            case 12: inputStream = new BufferedInputStream(assets.open("stats/up_team.jpg"));
                                break;
                            case 13: inputStream = new BufferedInputStream(assets.open("stats/up_cargo.jpg"));
                                break;
                            case 14: inputStream = new BufferedInputStream(assets.open("stats/up_hardpoint.jpg"));
                                break;
                            case 15: inputStream = new BufferedInputStream(assets.open("stats/up_illicits.jpg"));
                                break;
                            case 16: inputStream = new BufferedInputStream(assets.open("stats/up_salvagedastromech.jpg"));
                                break;
                            case 17: inputStream = new BufferedInputStream(assets.open("stats/up_tech.jpg"));
                                break;
                            default: inputStream=new BufferedInputStream(assets.open("stats/up_ept.jpg"));
                        }
                        cursory=cursory-20;
                        acc=acc+20;
                        bitmap=BitmapFactory.decodeStream(inputStream);
                        // An 18-point slot icon at x 40 and, at x 70, the name with its points,
                        // e.g. "Name (3)".
                        mPDFWriter.addImageKeepRatio(40,cursory-8,18,18, bitmap);
                        mPDFWriter.addText(70,cursory-3,12, list.getPilots().get(i).getUpgrades().get(j).getName()+" ("+list.getPilots().get(i).getUpgrades().get(j).getPoints()+")");
                    }
                }
                } catch (IOException e) {
                e.printStackTrace();
            }
               try {
            // Has its own try so a missing maneuver image does not stop the frame; it sits at x
            // 422 on the block's current bottom row.
            Bitmap bitmapMovement = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("movement/"+ App.getShipCanonical(list.getPilots().get(i).getShip())+".jpg")));
            mPDFWriter.addImageKeepRatio(422,cursory,60,60, bitmapMovement);
        } catch (IOException e) {
            e.printStackTrace();
        }
            // Totals for a pilot with u upgrades and no ability wraps: the cursor drops 125 + 20u
            // from the name row while acc reaches 146 + 20u, so the frame's top lands 21 points
            // above the name baseline.
            cursory=cursory-18;
            acc=acc+18+9;
            // Frame 535 wide from the left margin, built from the final cursor up by acc; each
            // ability wrap adds 18 to both, so the frame still fits.
            mPDFWriter.addRectangle(cursorx,cursory, 535,acc);
            // A new page starts unless more than 190 points remain; the 725 plus 57 puts the next
            // name row at 782. Otherwise the cursor stays above 85, leaving room for the 80-point
            // obstacle images drawn after the last pilot.
            if (cursory<=190) {
                cursory=725;
                mPDFWriter.newPage();
            } else {
                cursory=cursory-105;
            }
        }
        // Only the first three obstacles are used; ids not listed below leave their slot empty,
        // and empty slots draw nothing.
        String obstacle1="";
        String obstacle2="";
        String obstacle3="";
        for (int i=0;i<3 && i<list.getObstacles().size(); i++){
            switch (list.getObstacles().get(i)){
                case "core-asteroid-0": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_1b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_1b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_1b";
                    break;
                }
                case "core-asteroid-1": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_2b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_2b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_2b";
                    break;
                }
                case "core-asteroid-2": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_3b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_3b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_3b";
                    break;
                }
                case "core-asteroid-3": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_4b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_4b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_4b";
                    break;
                }
                case "core-asteroid-4": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_5b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_5b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_5b";
                    break;
                }
                case "core-asteroid-5": {
                    if (i==0)
                        obstacle1="obstacle_asteroid_6b";
                    if (i==1)
                        obstacle2="obstacle_asteroid_6b";
                    if (i==2)
                        obstacle3="obstacle_asteroid_6b";
                    break;
                }
                case "core2-asteroid-0": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_1b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_1b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_1b";
                    break;
                }
                case "core2-asteroid-1": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_2b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_2b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_2b";
                    break;
                }
                case "core2-asteroid-2": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_3b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_3b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_3b";
                    break;
                }
                case "core2-asteroid-3": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_4b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_4b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_4b";
                    break;
                }
                case "core2-asteroid-4": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_5b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_5b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_5b";
                    break;
                }
                case "core2-asteroid-5": {
                    if (i==0)
                        obstacle1="obstacle_asteroid2_6b";
                    if (i==1)
                        obstacle2="obstacle_asteroid2_6b";
                    if (i==2)
                        obstacle3="obstacle_asteroid2_6b";
                    break;
                }
                case "yt2400-debris-0": {
                    if (i==0)
                        obstacle1="obstacle_debris_1";
                    if (i==1)
                        obstacle2="obstacle_debris_1";
                    if (i==2)
                        obstacle3="obstacle_debris_1";
                    break;
                }
                case "yt2400-debris-1": {
                    if (i==0)
                        obstacle1="obstacle_debris_4";
                    if (i==1)
                        obstacle2="obstacle_debris_4";
                    if (i==2)
                        obstacle3="obstacle_debris_4";
                    break;
                }
                case "yt2400-debris-2": {
                    if (i==0)
                        obstacle1="obstacle_debris_5";
                    if (i==1)
                        obstacle2="obstacle_debris_5";
                    if (i==2)
                        obstacle3="obstacle_debris_5";
                    break;
                }
                case "vt49decimator-debris-0": {
                    if (i==0)
                        obstacle1="obstacle_debris_2";
                    if (i==1)
                        obstacle2="obstacle_debris_2";
                    if (i==2)
                        obstacle3="obstacle_debris_2";
                    break;
                }
                case "vt49decimator-debris-1": {
                    if (i==0)
                        obstacle1="obstacle_debris_3";
                    if (i==1)
                        obstacle2="obstacle_debris_3";
                    if (i==2)
                        obstacle3="obstacle_debris_3";
                    break;
                }
                case "vt49decimator-debris-2": {
                    if (i==0)
                        obstacle1="obstacle_debris_6";
                    if (i==1)
                        obstacle2="obstacle_debris_6";
                    if (i==2)
                        obstacle3="obstacle_debris_6";
                    break;
                }
            }
        }
        // Obstacles go at x 30, 180 and 310 in 80-point boxes and the damage deck at x 480 in a
        // 50-point box, all on the cursor row of the last page.
        try {
            if (!obstacle1.equals("")){
                Bitmap bitmapObstacle1 = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/"+ obstacle1 +".jpg")));
                mPDFWriter.addImageKeepRatio(30,cursory,80,80, bitmapObstacle1);
            }
            if (!obstacle2.equals("")){
                Bitmap bitmapObstacle2 = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/"+ obstacle2 +".jpg")));
                mPDFWriter.addImageKeepRatio(180,cursory,80,80, bitmapObstacle2);
            }
            if (!obstacle3.equals("")){
                Bitmap bitmapObstacle3 = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/"+ obstacle3 +".jpg")));
                mPDFWriter.addImageKeepRatio(310,cursory,80,80, bitmapObstacle3);
            }
            String damagedeck="";
            // An empty or unknown deck id draws damage_core; only "core2" picks damage_coretfa.
            if (list.getDamageDeck().equals(""))
                damagedeck="damage_core";
            else
                switch (list.getDamageDeck()){
                    case "core": {damagedeck="damage_core"; break;}
                    case "core2": {damagedeck="damage_coretfa"; break;}
                    default: damagedeck="damage_core";
                }
            Bitmap bitmapdamagedeck = BitmapFactory.decodeStream(new BufferedInputStream(assets.open("stats/"+ damagedeck +".jpg")));
            mPDFWriter.addImageKeepRatio(480,cursory,50,50, bitmapdamagedeck);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only moves the writer's current page through each page in turn, ending on the last; it
        // adds no content.
        int numPages = mPDFWriter.getPageCount();
        for (int i = 0; i < numPages; i++) {
            mPDFWriter.setCurrentPage(i);
        }

        return mPDFWriter.asString();
    }

    /**
     * Counts upgrades whose name is not empty, e.g. names "A", "" and "B" give 2; used only for
     * the page-break estimate.
     */
    private int numMejoras(ArrayList<UpgradeCard> upgrades) {
        int num=0;
        for (int i=0; i<upgrades.size(); i++){
            if (!upgrades.get(i).getName().equals(""))
                num++;
        }
        return num;
    }

    /**
     * createNewFile's result is ignored, so an existing file is simply overwritten by the stream.
     * A FileNotFoundException is handled by the inner catch; other IOExceptions, such as from
     * createNewFile or write, reach the outer catch; both show the error toast.
     */
    private void outputToFile(String fileName, String pdfOperatorsString,
                              String encodingScheme) {
        File newFile = new File(fileName);
        try {
            newFile.createNewFile();
            try {
                FileOutputStream pdfFileOutputStream = new FileOutputStream(newFile);
                pdfFileOutputStream.write(pdfOperatorsString.getBytes(encodingScheme));

                pdfFileOutputStream.close();
                // Success toast only in modes "1" and "2".
                if (modo.equals("1") || modo.equals("2"))
                    Toast.makeText(App.getContext(),App.getContext().getString(R.string.printEnd),Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Toast.makeText(App.getContext(),App.getContext().getString(R.string.printError),Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } catch (IOException e) {
            Toast.makeText(App.getContext(),App.getContext().getString(R.string.printError),Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Unique cards are marked by a leading middle dot, e.g. "·Name" returns true and "Name" false.
     */
    public boolean isUniqueCard(String cardName) {
        return (cardName.startsWith("·"));
    }

    /**
     * Renders a Spannable as black text wrapped to textWidth on a white bitmap whose height is
     * whatever the StaticLayout needs at that width.
     */
    public static Bitmap drawText(Spannable text, int textWidth, int textSize) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(textWidth, mTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Fills the whole ARGB bitmap with white before drawing, so the text sits on a white
        // rather than transparent background.
        canvas.drawPaint(paint);
        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /**
     * Looks up a drawable resource id by name in this app's package; Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    public static int getDrawable(String name)
    {
        Context context = App.getContext();
        return context.getResources().getIdentifier(name, "drawable", "es.alnerio.squadronbuilder");
    }

}
