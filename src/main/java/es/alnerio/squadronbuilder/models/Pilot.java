/*
 * Holds one pilot's card data (identifiers, faction and ship codes, cost, stats and action flags)
 * together with an ordered list of upgrade cards, in which cards with an empty name are treated as
 * open slots. setUpgrades(String) builds the first set of slots, setUpgrade fills one slot and
 * applies that card's side effects to stats, flags and the slot list, and removeUpgrade undoes
 * those effects. The two must therefore be called in matching pairs for the same card. Many undo
 * branches remove entries from the end of the list, so they rely on slots that setUpgrade appended
 * still being last. Two comparators sort pilots by skill and then points.
 */
package es.alnerio.squadronbuilder.models;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.App;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Fields are package-private, so other classes in this package can change them without going
 * through the setters and any side effects tied to them.
 */
public class Pilot {

    int ID;
    String canonical;
    int faction;
    int ship;
    int points;
    String name;
    String ability;
    /**
     * Pilot skill as read by getPilotSkill and the comparators; setUpgrade and removeUpgrade shift
     * it up or down for certain cards.
     */
    int ps;
    int attack;
    int agility;
    int hull;
    int shield;
    /**
     * Action flags; some of them are switched on by specific cards in setUpgrade and switched back
     * off by removeUpgrade.
     */
    boolean focus;
    boolean evade;
    boolean barrel;
    boolean target;
    boolean boost;
    boolean slam;
    boolean recover;
    boolean reinforce;
    boolean coordinate;
    boolean jam;
    boolean cloak;
    boolean mobilearc;
    /**
     * Ordered slot list; position matters because setUpgrade writes by index and many branches
     * insert or remove relative to runs of the same type.
     */
    ArrayList<UpgradeCard> upgrades;

    public static Comparator<Pilot> PSAsc = new Comparator<Pilot>() {
        // Orders by pilot skill, then by points when the skills are equal.
        public int compare(Pilot e1, Pilot e2) {
            int s;
            if (e1.getPilotSkill() > e2.getPilotSkill()) {
                s = 1;
            } else if (e1.getPilotSkill() < e2.getPilotSkill()) {
                s = -1;
            } else if (e1.getPoints() < e2.getPoints()) {
                s = -1;
            } else if (e1.getPoints() > e2.getPoints()) {
                s = 1;
            } else {
                s = 0;
            }
            return s;
        }
    };

    /**
     * Mirror of PSAsc: higher skill first, and among equal skill, higher points first. Example:
     * skill 5 at 22 points against skill 5 at 20 points returns -1, so the 22-point pilot sorts
     * ahead.
     */
    public static Comparator<Pilot> PSDesc = new Comparator<Pilot>() {
        public int compare(Pilot e1, Pilot e2) {
            int s;
            if (e1.getPilotSkill() > e2.getPilotSkill()) {
                s = -1;
            } else if (e1.getPilotSkill() < e2.getPilotSkill()) {
                s = 1;
            } else if (e1.getPoints() < e2.getPoints()) {
                s = 1;
            } else if (e1.getPoints() > e2.getPoints()) {
                s = -1;
            } else {
                s = 0;
            }
            return s;
        }
    };

    /**
     * Starts every number at zero, every string empty and every flag false, with an empty slot
     * list, so upgrades must be added before any method that indexes into the list.
     */
    public Pilot() {
        ID = 0;
        canonical = "";
        faction = 0;
        ship = 0;
        points = 0;
        name = "";
        ability = "";
        ps = 0;
        attack = 0;
        agility = 0;
        hull = 0;
        shield = 0;
        focus = false;
        evade = false;
        barrel = false;
        target = false;
        boost = false;
        slam = false;
        recover = false;
        reinforce = false;
        coordinate = false;
        jam = false;
        cloak = false;
        mobilearc = false;
        upgrades = new ArrayList<UpgradeCard>();
    }

    /**
     * Copy constructor; scalar fields are read through the source's getters.
     */
    public Pilot(Pilot pilot) {
        ID = pilot.getID();
        canonical = pilot.getCanonical();
        faction = pilot.getFaction();
        ship = pilot.getShip();
        points = pilot.getPoints();
        name = pilot.getName();
        ability = pilot.getAbility();
        ps = pilot.getPilotSkill();
        attack = pilot.getAttack();
        agility = pilot.getAgility();
        hull = pilot.getHull();
        shield = pilot.getShield();
        focus = pilot.hasFocus();
        evade = pilot.hasEvade();
        barrel = pilot.hasBarrel();
        target = pilot.hasTarget();
        boost = pilot.hasBoost();
        slam = pilot.hasSlam();
        recover = pilot.hasRecover();
        reinforce = pilot.hasReinforce();
        coordinate = pilot.hasCoordinate();
        jam = pilot.hasJam();
        cloak = pilot.hasCloak();
        mobilearc = pilot.hasMobileArc();
        upgrades = new ArrayList<UpgradeCard>();
        // Each card goes through UpgradeCard's copy constructor, so the new pilot owns separate
        // card objects and filling or resetting a slot on the copy leaves the source's cards
        // alone.
        for(int a=0;a<pilot.getUpgrades().size();a++) {
            UpgradeCard tmp = new UpgradeCard(pilot.getUpgrades().get(a));
            upgrades.add(tmp);
        }
    }

    /**
     * Field-by-field constructor in declaration order; the cards in up are copied one by one like
     * in the copy constructor, so up must not be null but may be empty.
     */
    public Pilot(int id, String ca, int fc, int s, int p, String n, String ab, int pil, int a, int ag,
                 int h, int sh, boolean fo, boolean ev, boolean bar, boolean tar, boolean bo, boolean sl,
                 boolean recv, boolean reinf, boolean coor, boolean jm, boolean clo, boolean mobileArc,
                 ArrayList<UpgradeCard> up) {
        ID = id;
        canonical = ca;
        faction = fc;
        ship = s;
        points = p;
        name = n;
        ability = ab;
        ps = pil;
        attack = a;
        agility = ag;
        hull = h;
        shield = sh;
        focus = fo;
        evade = ev;
        barrel = bar;
        target = tar;
        boost = bo;
        slam = sl;
        recover = recv;
        reinforce = reinf;
        coordinate = coor;
        jam = jm;
        cloak = clo;
        mobilearc = mobileArc;
        upgrades = new ArrayList<UpgradeCard>();
        for(int a1=0;a1<up.size();a1++) {
            UpgradeCard tmp = new UpgradeCard(up.get(a1));
            upgrades.add(tmp);
        }
    }

    public int getID() {
        return ID;
    }

    public String getCanonical() {
        return canonical;
    }

    public int getFaction() {
        return faction;
    }

    public int getShip() {
        return ship;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Base cost plus the cost of every card in the list, empty slots included. Example: points 20
     * with cards costing 3, 0 and 2 gives 25.
     */
    public int getTotalPoints() {
        int tPoints = points;
        for(int i=0;i<upgrades.size();i++) {
            tPoints += upgrades.get(i).getPoints();
        }
        return tPoints;
    }

    /**
     * Same sum as getTotalPoints without the base cost; on an empty list it returns 0.
     */
    public int getUpPoints() {
        int tPoints = 0;
        for(int i=0;i<upgrades.size();i++) {
            tPoints += upgrades.get(i).getPoints();
        }
        return tPoints;
    }
    public String getName() {
        return name;
    }

    public String getAbility() {
        return ability;
    }

    public int getPilotSkill() {
        return ps;
    }

    public int getAttack() {
        return attack;
    }

    public int getAgility() {
        return agility;
    }

    public int getHull() {
        return hull;
    }

    public int getShield() {
        return shield;
    }

    public boolean hasFocus() {
        return focus;
    }

    public boolean hasEvade() {
        return evade;
    }

    public boolean hasBarrel() {
        return barrel;
    }

    public boolean hasTarget() {
        return target;
    }

    public boolean hasBoost() {
        return boost;
    }

    public boolean hasSlam() {
        return slam;
    }

    public boolean hasRecover() {
        return recover;
    }

    public boolean hasReinforce() {
        return reinforce;
    }

    public boolean hasCoordinate() {
        return coordinate;
    }

    public boolean hasJam() {
        return jam;
    }

    public boolean hasCloak() {
        return cloak;
    }

    public boolean hasMobileArc() { return mobilearc; }

    public ArrayList<UpgradeCard> getUpgrades() {
        return upgrades;
    }

    public void setID(int id) {
        ID = id;
    }

    public void setCanonical(String can) {
        canonical = can;
    }

    public void setFaction(int fac) {
        faction = fac;
    }

    public void setShip(int s) {
        ship = s;
    }

    public void setPoints(int pts) {
        points = pts;
    }

    public void setName(String n) {
        name = n;
    }

    public void setAbility(String a) {
        ability = a;
    }

    public void setPilotSkill(int p) {
        ps = p;
    }

    public void setAttack(int att) {
        attack = att;
    }

    public void setAgility(int ag) {
        agility = ag;
    }

    public void setHull(int h) {
        hull = h;
    }

    public void setShield(int s) {
        shield = s;
    }

    public void setFocus(boolean f) {
        focus = f;
    }

    public void setEvade(boolean e) {
        evade = e;
    }

    public void setBarrel(boolean b) {
        barrel = b;
    }

    public void setTarget(boolean t) {
        target = t;
    }

    public void setBoost(boolean b) {
        boost = b;
    }

    public void setSlam(boolean s) {
        slam = s;
    }

    public void setRecover(boolean r) {
        recover = r;
    }

    public void setReinforce(boolean r) {
        reinforce = r;
    }

    public void setCoordinate(boolean c) {
        coordinate = c;
    }

    public void setJam(boolean j) {
        jam = j;
    }

    public void setCloak(boolean c) {
        cloak = c;
    }

    public void setMobileArc(boolean mobileArc) { mobilearc = mobileArc; }

    /**
     * Appends to the end of the list without applying any of the side effects handled in
     * setUpgrade.
     */
    public void setUpgradeCard(UpgradeCard up) {
        upgrades.add(up);
    }

    /**
     * Replaces the entry at pos by removing it and inserting up at the same index, so the list
     * length stays the same; pos must already be a valid index.
     */
    public void setOrdenanceTubes(int pos, UpgradeCard up) {
        upgrades.remove(pos);
        upgrades.add(pos, up);
    }

    /**
     * Keeps the given card objects themselves, so later changes to those cards show through both
     * lists. The list is cleared first, so passing this pilot's own getUpgrades() list leaves it
     * empty.
     */
    public void setUpgrades(ArrayList<UpgradeCard> ups) {
        upgrades.clear();
        for(int a=0;a<ups.size();a++)
            upgrades.add(ups.get(a));
    }

    // Each digit is the number of empty slots of upgrade type (index + 1)
    public void setUpgrades(String slots) {
        // Rebuilds the slots from scratch. Example: "2100" yields two blank type-1 slots followed
        // by one blank type-2 slot, and the zeros add nothing.
        upgrades.clear();
        for(int i=0;i<slots.length();i++) {
            // A character that is not a digit or letter gives -1, which passes the non-zero test
            // but makes the inner loop run zero times.
            int upgradesNum = Character.getNumericValue(slots.charAt(i));
            if(upgradesNum != 0) {
                for(int j=0;j<upgradesNum;j++) {
                    // Needs the application context from App to be available, because every blank
                    // slot carries the localised description string.
                    String descp = App.getContext().getString(R.string.description);
                    UpgradeCard upcard = new UpgradeCard(0, false, false, "", "",
                            descp, 0, i+1, getShip(), getFaction(), 9999, "9999");
                    setUpgradeCard(upcard);
                }
            }
        }
    }

    /**
     * Looks only at the first entry, so it answers true when the list starts with a type-1 card;
     * an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public boolean hasEPT() {
        if(getUpgrades().get(0).getType() == 1)
            return true;
        else
            return false;
    }

    /**
     * True when any card in the list has exactly this canonical; comparison is case-sensitive and
     * stops at the first match.
     */
    public boolean hasEPT(String canonical) {
        boolean flag = false;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getCanonical().equals(canonical)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Calls reset with this pilot's faction and ship on the first card matching the canonical and
     * returns whether one was found; later matches are left untouched.
     */
    public boolean findReset(String can) {
        boolean flag = false;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getCanonical().equals(can)) {
                upgrades.get(i).reset(faction, ship);
                flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean hasTorpedoes() {
        boolean flag = false;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getType() == 2) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean hasMissiles() {
        boolean flag = false;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getType() == 3) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same search as hasEPT(String): true as soon as any card's canonical equals the argument.
     */
    public boolean hasTitle(String canonical) {
        boolean flag = false;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getCanonical().equals(canonical)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Counts the empty-named cards of the given type and returns true when there are at least two.
     * Example: three type-3 cards of which two are unnamed gives count 2 and returns true.
     */
    public boolean getDoubleHole(int type) {
        int count = 0;
        for(int i=0;i<upgrades.size();i++) {
            if(upgrades.get(i).getType() == type) {
                if(upgrades.get(i).getName().equals("")) {
                    count++;
                }
            }
        }
        if(count < 2)
            return false;
        else
            return true;
    }

    /**
     * Overwrites the entry at position, then applies effects keyed on the new card's canonical.
     * The card previously at that index is replaced without its own effects being undone; that is
     * the job of removeUpgrade called with its canonical. Extra slots are appended at the end of
     * the list, and the matching removeUpgrade branches rely on that.
     */
    public void setUpgrade(UpgradeCard u, int position) {
        upgrades.set(position, u);
        if(u.getCanonical().equals("veteraninstincts"))
            ps += 2;
        if(u.getCanonical().equals("stealthdevice"))
            agility += 1;
        if(u.getCanonical().equals("hullupgrade"))
            hull += 1;
        if(u.getCanonical().equals("shieldupgrade"))
            shield += 1;
        // hull is raised twice and shield once, so this card adds 2 hull and 1 shield;
        // removeUpgrade takes off the same amounts.
        if(u.getCanonical().equals("combatretrofit")) {
            hull += 1;
            hull += 1;
            shield += 1;
        }
        if(u.getCanonical().equals("engineupgrade"))
            boost = true;
        if(u.getCanonical().equals("millenniumfalcon"))
            evade = true;
        if(u.getCanonical().equals("targetingcomputer"))
            target = true;
        // Each of these branches appends blank slots of fixed types at the end; the removeUpgrade
        // branch for the same card takes the last entries off, so nothing else may be appended
        // between the two calls.
        if(u.getCanonical().equals("slavei")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 2, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("sabinewren")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("cadbane")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("royalguardtie")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 9, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("awingtestpilot")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 1, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("bwinge2")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        // Two slots are appended, type 10 then type 12, and removeUpgrade drops both from the end.
        if(u.getCanonical().equals("tantiveiv")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 12, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard2);
        }
        if(u.getCanonical().equals("virago")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 7, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 15, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard2);
        }
        if(u.getCanonical().equals("starvipermkii")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 11, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        // After appending type-7 and type-16 slots, the loop removes the last card of the first
        // run of type-10 cards, as long as that run is not at the very end of the list. Example:
        // types [1, 10, 10, 12] lose the second 10.
        if(u.getCanonical().equals("havoc")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 7, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 16, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard2);
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 10)&&((i+1) < upgrades.size()))
                    if(upgrades.get(i+1).getType() != 10) {
                        upgrades.remove(i);
                        break;
                    }
            }
        }
        if(u.getCanonical().equals("r2d6")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 1, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("bombloadout")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("tiex1")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 7, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("andrasta")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            upcard = new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        // This and the next two branches remove the first empty type-10 slot only, so an already
        // filled type-10 card is kept; if none is empty, nothing changes.
        if(u.getCanonical().equals("emperorpalpatine")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getName().equals(""))&&(upgrades.get(i).getType() == 10)) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        if(u.getCanonical().equals("jabbathehutt")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getName().equals(""))&&(upgrades.get(i).getType() == 10)) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        if(u.getCanonical().equals("wookieecommandos")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getName().equals(""))&&(upgrades.get(i).getType() == 10)) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        // Same pattern for the first empty type-6 slot; removeUpgrade puts one back at pos + 1.
        if(u.getCanonical().equals("bombletgenerator")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getName().equals(""))&&(upgrades.get(i).getType() == 6)) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        // Removes the first empty type-3 slot; removeUpgrade reinserts a blank type-3 slot just
        // after pos.
        if(u.getCanonical().equals("unguidedrockets")) {
            for(int i=0;i<upgrades.size();i++) {
                if ((upgrades.get(i).getName().equals("")) && (upgrades.get(i).getType() == 3)) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        if(u.getCanonical().equals("punishingone"))
            attack += 1;
        // Sets the barrel flag and appends the card that App returns for that id; removeUpgrade
        // clears the flag and drops the last entry.
        if(u.getCanonical().equals("misthunter")) {
            barrel = true;
            UpgradeCard upcard = new UpgradeCard();
            upcard = App.getUpgradeCardById(194);
            setUpgradeCard(upcard);
        }
        // Removes the first type-3 card and the first type-4 card, whether empty or filled;
        // removeUpgrade reinserts blank ones at indices 1 and 2.
        if(u.getCanonical().equals("tiex7")) {
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 3) {
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 4) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        // Resets any long-range scanners card first, then removes two consecutive entries starting
        // at the first type-2 card and likewise at the first type-3 card. This assumes each pair
        // sits next to each other; otherwise the second remove takes whatever follows.
        if(u.getCanonical().equals("tieshuttle")) {
            findReset("longrangescanners");
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 2) {
                    upgrades.remove(i);
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 3) {
                    upgrades.remove(i);
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 6) {
                    upgrades.remove(i);
                    break;
                }
            }
            // The two type-10 slots are appended after all removals, so removeUpgrade can take
            // them off the end before restoring the 2, 2, 3, 3 and 6 slots at indices 1 to 5.
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
        }
        if(u.getCanonical().equals("broadcastarray"))
            setJam(true);
        if(u.getCanonical().equals("adaptabilityincrease"))
            ps += 1;
        if(u.getCanonical().equals("adaptabilitydecrease"))
            ps -= 1;
        if(u.getCanonical().equals("vectoredthrusters"))
            setBarrel(true);
        if(u.getCanonical().equals("sabinesmasterpiece")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 15, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard2);
        }
        if(u.getCanonical().equals("smugglingcompartment")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 9, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard);
            UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 15, getShip(), getFaction(), 9999, "9999");
            upgrades.add(upcard2);
        }
        if(u.getCanonical().equals("burnoutslam"))
            setSlam(true);
        if(u.getCanonical().equals("lightscykinterceptor")) {
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 9) {
                    upgrades.remove(i);
                    break;
                }
            }
        }
        // Lowers the cost of every card above zero by one, so free cards stay at 0; removeUpgrade
        // restores costs from App's card data rather than adding one back.
        if(u.getCanonical().equals("vaksai")) {
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getPoints() > 0)
                    upgrades.get(i).setPoints(upgrades.get(i).getPoints()-1);
            }
            // Inserts two blank type-9 slots right after the last card of the first run of type-9
            // cards, keeping that run together.
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 9)&&(upgrades.get(i+1).getType() != 9)) {
                    String des = App.getContext().getResources().getString(R.string.descripcion);
                    UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 9, getShip(), getFaction(), 9999, "9999");
                    upgrades.add(i+1, upcard);
                    UpgradeCard upcard2 = new UpgradeCard(0, false, false, "", "", des, 0, 9, getShip(), getFaction(), 9999, "9999");
                    upgrades.add(i+1, upcard2);
                    break;
                }
            }
        }

        // Adds one blank slot at the end of the first type-10 run and one at the end of the first
        // type-12 run, then removes the last card of the first type-13 run unless it is the final
        // entry.
        if(u.getCanonical().equals("merchantone")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 10)&&(upgrades.get(i+1).getType() != 10)) {
                    String des = App.getContext().getResources().getString(R.string.descripcion);
                    UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
                    upgrades.add(i+1, upcard);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 12)&&(upgrades.get(i+1).getType() != 12)) {
                    String des = App.getContext().getResources().getString(R.string.descripcion);
                    UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 12, getShip(), getFaction(), 9999, "9999");
                    upgrades.add(i+1, upcard);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 13)&&((i+1) < upgrades.size()))
                    if(upgrades.get(i+1).getType() != 13) {
                        upgrades.remove(i);
                        break;
                    }
            }
        }
    }

    /**
     * Undoes the effects that setUpgrade applied for canonical u; pos is the index where that card
     * sat, and several branches insert beside it or remove it. The caller removes or replaces the
     * card itself, because this method only handles stats, flags and extra slots.
     */
    public void removeUpgrade(final String u, final int pos) {
        if(u.equals("veteraninstincts"))
            ps -= 2;
        if(u.equals("stealthdevice"))
            agility -= 1;
        if(u.equals("hullupgrade"))
            hull -= 1;
        if(u.equals("shieldupgrade"))
            shield -= 1;
        if(u.equals("combatretrofit")) {
            hull -= 1;
            hull -= 1;
            shield -= 1;
        }
        if(u.equals("engineupgrade"))
            boost = false;
        if(u.equals("millenniumfalcon"))
            evade = false;
        if(u.equals("targetingcomputer"))
            target = false;
        if(u.equals("slavei"))
            upgrades.remove(upgrades.size() -1);
        if(u.equals("sabinewren"))
            upgrades.remove(upgrades.size() -1);
        // Before dropping the appended slot, the card currently in it is passed back into this
        // method so its own effects are undone as well; for a blank slot the canonical matches no
        // branch.
        if(u.equals("cadbane")) {
            removeUpgrade(upgrades.get(upgrades.size() -1).getCanonical(), pos);
            upgrades.remove(upgrades.size() -1);
        }
        if(u.equals("royalguardtie")) {
            removeUpgrade(upgrades.get(upgrades.size() -1).getCanonical(), pos);
            upgrades.remove(upgrades.size() -1);
        }
        if(u.equals("awingtestpilot")) {
            removeUpgrade(upgrades.get(upgrades.size() -1).getCanonical(), pos);
            upgrades.remove(upgrades.size() -1);
        }
        if(u.equals("bwinge2")) {
            removeUpgrade(upgrades.get(upgrades.size() -1).getCanonical(), pos);
            upgrades.remove(upgrades.size() -1);
        }
        if(u.equals("tantiveiv")) {
            upgrades.remove(upgrades.size() -1);
            upgrades.remove(upgrades.size() -1);
        }
        if(u.equals("virago")) {
            upgrades.remove(upgrades.size() -1);
            upgrades.remove(upgrades.size() -1);
        }
        // Unlike the other appended-slot cards, this branch removes the entry at pos instead of
        // the last entry.
        if(u.equals("starvipermkii"))
            upgrades.remove(pos);
        if(u.equals("tiex1"))
            upgrades.remove(upgrades.size() -1);
        // The slot added for this card may no longer be last if another card appended after it, so
        // the last entry is checked for type 1, and otherwise the second-to-last is used. In both
        // cases that card's effects are undone before it is removed.
        if(u.equals("r2d6")) {
            if(upgrades.get(upgrades.size() -1).getType() == 1) {
                removeUpgrade(upgrades.get(upgrades.size() -1).getCanonical(), pos);
                upgrades.remove(upgrades.size() -1);
            }
            else {
                removeUpgrade(upgrades.get(upgrades.size() -2).getCanonical(), pos);
                upgrades.remove(upgrades.size() -2);
            }
        }
        // Same last-or-second-to-last choice, based on whether the final entry is type 6.
        if(u.equals("bombloadout")) {
            if (upgrades.get(upgrades.size() - 1).getType() == 6)
                upgrades.remove(upgrades.size() - 1);
            else
                upgrades.remove(upgrades.size() - 2);
        }
        if(u.equals("andrasta")) {
            upgrades.remove(upgrades.size() -1);
            upgrades.remove(upgrades.size() -1);
        }
        // Lowers hull by 1 and drops the last list entry.
        if(u.equals("heavyscykinterceptor")) {
            hull -= 1;
            upgrades.remove(upgrades.size() -1);
        }
        // Reinserts the blank type-10 slot right after pos, so this and the next four branches
        // need pos + 1 to be at most the list size.
        if(u.equals("emperorpalpatine")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(pos +1, new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("jabbathehutt")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(pos +1, new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("wookieecommandos")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(pos +1, new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("bombletgenerator")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(pos +1, new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("unguidedrockets")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(pos +1, new UpgradeCard(0, false, false, "", "", des, 0, 3, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("punishingone"))
            attack -= 1;
        // Clears barrel and drops the last entry, which setUpgrade filled with the card fetched
        // from App.
        if(u.equals("misthunter")) {
            barrel = false;
            upgrades.remove(upgrades.size() -1);
        }
        // Fixed indices 1 and 2 restore the blank type-3 and type-4 slots in front of everything
        // after the first entry.
        if(u.equals("tiex7")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(1, new UpgradeCard(0, false, false, "", "", des, 0, 3, getShip(), getFaction(), 9999, "9999"));
            upgrades.add(2, new UpgradeCard(0, false, false, "", "", des, 0, 4, getShip(), getFaction(), 9999, "9999"));
        }
        // The two trailing type-10 slots go first; then blanks of types 2, 2, 3, 3 and 6 are
        // inserted in order at indices 1 to 5, so the list needs at least one entry left.
        if(u.equals("tieshuttle")) {
            upgrades.remove(upgrades.size() -1);
            upgrades.remove(upgrades.size() -1);
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(1, new UpgradeCard(0, false, false, "", "", des, 0, 2, getShip(), getFaction(), 9999, "9999"));
            upgrades.add(2, new UpgradeCard(0, false, false, "", "", des, 0, 2, getShip(), getFaction(), 9999, "9999"));
            upgrades.add(3, new UpgradeCard(0, false, false, "", "", des, 0, 3, getShip(), getFaction(), 9999, "9999"));
            upgrades.add(4, new UpgradeCard(0, false, false, "", "", des, 0, 3, getShip(), getFaction(), 9999, "9999"));
            upgrades.add(5, new UpgradeCard(0, false, false, "", "", des, 0, 6, getShip(), getFaction(), 9999, "9999"));
        }
        if(u.equals("broadcastarray"))
            setJam(false);
        // Puts back the type-14 slots the pilot originally had; see removeOrdenanceTubes.
        if(u.equals("ordenancetubes"))
            removeOrdenanceTubes();
        if(u.equals("adaptabilityincrease"))
            ps -= 1;
        if(u.equals("adaptabilitydecrease"))
            ps += 1;
        if(u.equals("vectoredthrusters"))
            setBarrel(false);
        if(u.equals("sabinesmasterpiece")) {
            upgrades.remove(upgrades.size() - 1);
            upgrades.remove(upgrades.size() - 1);
        }
        if(u.equals("smugglingcompartment")) {
            upgrades.remove(upgrades.size() - 1);
            upgrades.remove(upgrades.size() - 1);
        }
        if(u.equals("burnoutslam"))
            setSlam(false);
        // Inserts a blank type-9 slot just before the last entry, then resets whatever card ends
        // up last.
        if(u.equals("lightscykinterceptor")) {
            String des = App.getContext().getResources().getString(R.string.descripcion);
            upgrades.add(upgrades.size() - 1, new UpgradeCard(0, false, false, "", "", des, 0, 9, getShip(), getFaction(), 9999, "9999"));
            upgrades.get(upgrades.size() - 1).reset(getFaction(), getShip());
        }
        // Finds the last card of the first type-9 run, undoes and removes it, then does the same
        // for the card just before it. These are the two positions where setUpgrade inserted the
        // extra slots.
        if(u.equals("vaksai")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 9)&&(upgrades.get(i+1).getType() != 9)) {
                    // The inner call receives i or i - 1 as pos. Each card's effects are undone
                    // before it is taken out of the list.
                    removeUpgrade(upgrades.get(i).getCanonical(), i);
                    upgrades.remove(i);
                    removeUpgrade(upgrades.get(i-1).getCanonical(), i-1);
                    upgrades.remove(i-1);
                    break;
                }
            }
            // Every named card gets its cost reloaded from App by canonical, type and faction,
            // which puts back the one point that was taken off in setUpgrade.
            for(int i=0;i<upgrades.size();i++) {
                if(!upgrades.get(i).getCanonical().equals(""))
                    upgrades.get(i).setPoints(App.getUpgradeCardByCanonical(upgrades.get(i).getCanonical(), upgrades.get(i).getType(), upgrades.get(i).getFaction()).getPoints());
            }
        }
        // Removes the first type-7 and first type-16 cards added by setUpgrade, then restores a
        // blank type-10 slot after the first type-9 run.
        if(u.equals("havoc")) {
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 7) {
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 16) {
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 9)&&(upgrades.get(i+1).getType() != 9)) {
                    String des = App.getContext().getResources().getString(R.string.descripcion);
                    UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 10, getShip(), getFaction(), 9999, "9999");
                    upgrades.add(i+1, upcard);
                    break;
                }
            }
            // Resets the card at pos + 1, so that index must exist after the insertions above.
            upgrades.get(pos +1).reset(getFaction(), getShip());
        }
        // Reverses the three list changes in setUpgrade: it drops the end of the first type-10 and
        // type-12 runs, adds a blank slot after the first type-13 run, and then resets every
        // type-11 card with this pilot's faction and ship.
        if(u.equals("merchantone")) {
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 10)&&(upgrades.get(i+1).getType() != 10)) {
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 12)&&(upgrades.get(i+1).getType() != 12)) {
                    upgrades.remove(i);
                    break;
                }
            }
            for(int i=0;i<upgrades.size();i++) {
                if((upgrades.get(i).getType() == 13)&&((i+1) < upgrades.size()))
                    if(upgrades.get(i+1).getType() != 13) {
                        String des = App.getContext().getResources().getString(R.string.descripcion);
                        UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 13, getShip(), getFaction(), 9999, "9999");
                        upgrades.add(i+1, upcard);
                        break;
                    }
            }
            for(int i=0;i<upgrades.size();i++) {
                if(upgrades.get(i).getType() == 11) {
                    upgrades.get(i).reset(getFaction(), getShip());
                }
            }
        }
    }

    /**
     * Compares the current list with the pilot's base definition from App and, at each index where
     * the base has a type-14 slot but the current list has another type, swaps in a blank type-14
     * slot. The current list must be at least as long as the base list, since it is read at the
     * same indices.
     */
    public void removeOrdenanceTubes() {
        // The lookup uses this pilot's faction, canonical and the ship canonical App maps from the
        // ship code, so those fields must still match an existing definition.
        Pilot tmp = App.getPilotByCanonical(getFaction(), getCanonical(), App.getShipCanonical(getShip()));
        for(int i=0;i<tmp.getUpgrades().size();i++) {
            // Inserting at i and then removing i + 1 replaces the current entry in place, so the
            // indices of later entries still line up with the base list.
            if((tmp.getUpgrades().get(i).getType() == 14) && (tmp.getUpgrades().get(i).getType() != upgrades.get(i).getType())) {
                String des = App.getContext().getResources().getString(R.string.descripcion);
                UpgradeCard upcard = new UpgradeCard(0, false, false, "", "", des, 0, 14, getShip(), getFaction(), 9999, "9999");
                upgrades.add(i, upcard);
                upgrades.remove(i+1);
            }
        }
    }
}
