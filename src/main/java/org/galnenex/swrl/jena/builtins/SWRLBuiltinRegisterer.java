/*
 * Registers one newly created instance of each builtin with Jena's shared static BuiltinRegistry.
 * The builtins are grouped as math, generic comparison, boolean, string, date and time, URI, and
 * one individual-creating builtin. The registry records each entry by the instance's getName and
 * getURI, so rules find these builtins by functor name once this method has run. Each instance is
 * then the one object shared by every rule that calls that functor. Any state it keeps in fields,
 * such as SWRLBuiltin's stored arguments or CreateIndividualBuiltin's counter, is therefore seen
 * across all of those rules.
 */
package org.galnenex.swrl.jena.builtins;

import com.hp.hpl.jena.reasoner.rulesys.BuiltinRegistry;

import org.galnenex.swrl.jena.builtins.date.AddDayTimeDurationToDate;
import org.galnenex.swrl.jena.builtins.date.AddDayTimeDurationToDateTime;
import org.galnenex.swrl.jena.builtins.date.AddDayTimeDurationToTime;
import org.galnenex.swrl.jena.builtins.date.AddDayTimeDurations;
import org.galnenex.swrl.jena.builtins.date.AddYearMonthDurationToDate;
import org.galnenex.swrl.jena.builtins.date.AddYearMonthDurationToDateTime;
import org.galnenex.swrl.jena.builtins.date.AddYearMonthDurations;
import org.galnenex.swrl.jena.builtins.date.Date;
import org.galnenex.swrl.jena.builtins.date.DateTime;
import org.galnenex.swrl.jena.builtins.date.DayTimeDuration;
import org.galnenex.swrl.jena.builtins.date.DivideDayTimeDuration;
import org.galnenex.swrl.jena.builtins.date.DivideYearMonthDuration;
import org.galnenex.swrl.jena.builtins.date.MultiplyDayTimeDuration;
import org.galnenex.swrl.jena.builtins.date.MultiplyYearMonthDuration;
import org.galnenex.swrl.jena.builtins.date.SubtractDateTimesYieldingDayTimeDuration;
import org.galnenex.swrl.jena.builtins.date.SubtractDateTimesYieldingYearMonthDuration;
import org.galnenex.swrl.jena.builtins.date.SubtractDates;
import org.galnenex.swrl.jena.builtins.date.SubtractDayTimeDurationFromDate;
import org.galnenex.swrl.jena.builtins.date.SubtractDayTimeDurationFromDateTime;
import org.galnenex.swrl.jena.builtins.date.SubtractDayTimeDurationFromTime;
import org.galnenex.swrl.jena.builtins.date.SubtractDayTimeDurations;
import org.galnenex.swrl.jena.builtins.date.SubtractTimes;
import org.galnenex.swrl.jena.builtins.date.SubtractYearMonthDurationFromDate;
import org.galnenex.swrl.jena.builtins.date.SubtractYearMonthDurationFromDateTime;
import org.galnenex.swrl.jena.builtins.date.SubtractYearMonthDurations;
import org.galnenex.swrl.jena.builtins.date.Time;
import org.galnenex.swrl.jena.builtins.date.YearMonthDuration;
import org.galnenex.swrl.jena.builtins.genericcomparison.Equal;
import org.galnenex.swrl.jena.builtins.genericcomparison.GreaterThan;
import org.galnenex.swrl.jena.builtins.genericcomparison.GreaterThanOrEqual;
import org.galnenex.swrl.jena.builtins.genericcomparison.LessThan;
import org.galnenex.swrl.jena.builtins.genericcomparison.LessThanOrEqual;
import org.galnenex.swrl.jena.builtins.genericcomparison.NotEqual;
import org.galnenex.swrl.jena.builtins.numerical.Abs;
import org.galnenex.swrl.jena.builtins.numerical.Add;
import org.galnenex.swrl.jena.builtins.numerical.Ceiling;
import org.galnenex.swrl.jena.builtins.numerical.Cos;
import org.galnenex.swrl.jena.builtins.numerical.Divide;
import org.galnenex.swrl.jena.builtins.numerical.Floor;
import org.galnenex.swrl.jena.builtins.numerical.IntegerDivide;
import org.galnenex.swrl.jena.builtins.numerical.Mod;
import org.galnenex.swrl.jena.builtins.numerical.Multiply;
import org.galnenex.swrl.jena.builtins.numerical.Pow;
import org.galnenex.swrl.jena.builtins.numerical.Round;
import org.galnenex.swrl.jena.builtins.numerical.RoundHalfToEven;
import org.galnenex.swrl.jena.builtins.numerical.Sin;
import org.galnenex.swrl.jena.builtins.numerical.Subtract;
import org.galnenex.swrl.jena.builtins.numerical.Tan;
import org.galnenex.swrl.jena.builtins.numerical.UnaryMinus;
import org.galnenex.swrl.jena.builtins.numerical.UnaryPlus;
import org.galnenex.swrl.jena.builtins.string.Contains;
import org.galnenex.swrl.jena.builtins.string.ContainsIgnoreCase;
import org.galnenex.swrl.jena.builtins.string.EndsWith;
import org.galnenex.swrl.jena.builtins.string.LowerCase;
import org.galnenex.swrl.jena.builtins.string.Matches;
import org.galnenex.swrl.jena.builtins.string.NormalizeSpace;
import org.galnenex.swrl.jena.builtins.string.Replace;
import org.galnenex.swrl.jena.builtins.string.StartsWith;
import org.galnenex.swrl.jena.builtins.string.StringConcat;
import org.galnenex.swrl.jena.builtins.string.StringEqualIgnoreCase;
import org.galnenex.swrl.jena.builtins.string.StringLength;
import org.galnenex.swrl.jena.builtins.string.Substring;
import org.galnenex.swrl.jena.builtins.string.SubstringAfter;
import org.galnenex.swrl.jena.builtins.string.SubstringBefore;
import org.galnenex.swrl.jena.builtins.string.Translate;
import org.galnenex.swrl.jena.builtins.string.UpperCase;
import org.galnenex.swrl.jena.builtins.uri.AnyURI;
import org.galnenex.swrl.jena.builtins.uri.ResolveURI;

public class SWRLBuiltinRegisterer 
{
    /**
     * Holds no state of its own and can be called more than once. Because the registry keeps one
     * entry per name, a second call replaces each entry with a fresh instance. For
     * CreateIndividualBuiltin this resets the counter to 0, so with prefix literal student the
     * next generated URI is student0 again, repeating a name made before.
     */
    public static void registerBuiltins() 
    {            
// Math
        BuiltinRegistry.theRegistry.register(new Abs());
        // The registry maps names to instances, so two classes whose getName values match leave
        // only the later registration in place. Keep names unique when adding a line to any group.
        BuiltinRegistry.theRegistry.register(new Add());
        BuiltinRegistry.theRegistry.register(new Ceiling());
        BuiltinRegistry.theRegistry.register(new Cos());
        BuiltinRegistry.theRegistry.register(new Divide());
        BuiltinRegistry.theRegistry.register(new Floor());
        BuiltinRegistry.theRegistry.register(new IntegerDivide());
        BuiltinRegistry.theRegistry.register(new Mod());
        BuiltinRegistry.theRegistry.register(new Multiply());
        BuiltinRegistry.theRegistry.register(new Pow());
        BuiltinRegistry.theRegistry.register(new Round());
        BuiltinRegistry.theRegistry.register(new RoundHalfToEven());
        BuiltinRegistry.theRegistry.register(new Sin());
        BuiltinRegistry.theRegistry.register(new Subtract());
        BuiltinRegistry.theRegistry.register(new Tan());
        BuiltinRegistry.theRegistry.register(new UnaryMinus());
        BuiltinRegistry.theRegistry.register(new UnaryPlus());
// Comparisons/generic
        BuiltinRegistry.theRegistry.register(new Equal());
        // All groups form one flat sequence of calls. The headings only group lines for reading,
        // and the call order matters only through the rule that the later of two equal names wins.
        BuiltinRegistry.theRegistry.register(new GreaterThan());
        BuiltinRegistry.theRegistry.register(new GreaterThanOrEqual());
        BuiltinRegistry.theRegistry.register(new LessThan());
        BuiltinRegistry.theRegistry.register(new LessThanOrEqual());
        BuiltinRegistry.theRegistry.register(new NotEqual());
// Boolean
        BuiltinRegistry.theRegistry.register(new BooleanNot());
// String
        BuiltinRegistry.theRegistry.register(new Contains());
        // Builtins that extend SWRLBuiltin, as BooleanNot above does, take their name and URI from
        // the class name: BooleanNot gives functor swrlBooleanNot and a swrlb URI ending in
        // booleanNot. Renaming such a class therefore renames its functor, and rules written
        // against the old name no longer match it.
        BuiltinRegistry.theRegistry.register(new ContainsIgnoreCase());
        BuiltinRegistry.theRegistry.register(new EndsWith());
        BuiltinRegistry.theRegistry.register(new LowerCase());
        BuiltinRegistry.theRegistry.register(new Matches());
        BuiltinRegistry.theRegistry.register(new NormalizeSpace());
        // Each entry is a single object. A builtin that keeps per-call arguments in fields, as
        // SWRLBuiltin subclasses do through bodyCall, has those fields overwritten by whichever
        // rule called it most recently.
        BuiltinRegistry.theRegistry.register(new Replace());
        BuiltinRegistry.theRegistry.register(new StartsWith());
        BuiltinRegistry.theRegistry.register(new StringConcat());
        BuiltinRegistry.theRegistry.register(new StringEqualIgnoreCase());
        BuiltinRegistry.theRegistry.register(new StringLength());
        BuiltinRegistry.theRegistry.register(new Substring());
        BuiltinRegistry.theRegistry.register(new SubstringAfter());
        BuiltinRegistry.theRegistry.register(new SubstringBefore());
        BuiltinRegistry.theRegistry.register(new Translate());
        BuiltinRegistry.theRegistry.register(new UpperCase());
// Date / time
        BuiltinRegistry.theRegistry.register(new AddDayTimeDurations());
        // A new builtin class must be both imported above and registered here. A class left out of
        // this method is never added to the registry by it.
        BuiltinRegistry.theRegistry.register(new AddDayTimeDurationToDate());
        BuiltinRegistry.theRegistry.register(new AddDayTimeDurationToDateTime());
        BuiltinRegistry.theRegistry.register(new AddDayTimeDurationToTime());
        BuiltinRegistry.theRegistry.register(new AddYearMonthDurations());
        BuiltinRegistry.theRegistry.register(new AddYearMonthDurationToDate());
        BuiltinRegistry.theRegistry.register(new AddYearMonthDurationToDateTime());
        // Date, DateTime and Time here are the imported builtin classes from the date package, not
        // java.util.Date or java.sql.Time. Importing either of those into this file would clash
        // with these simple names.
        BuiltinRegistry.theRegistry.register(new Date());
        BuiltinRegistry.theRegistry.register(new DateTime());
        BuiltinRegistry.theRegistry.register(new DayTimeDuration());
        BuiltinRegistry.theRegistry.register(new DivideDayTimeDuration());
        BuiltinRegistry.theRegistry.register(new DivideYearMonthDuration());
        BuiltinRegistry.theRegistry.register(new MultiplyDayTimeDuration());
        BuiltinRegistry.theRegistry.register(new MultiplyYearMonthDuration());
        BuiltinRegistry.theRegistry.register(new SubtractDates());
        BuiltinRegistry.theRegistry.register(new SubtractDateTimesYieldingDayTimeDuration());
        BuiltinRegistry.theRegistry.register(new SubtractDateTimesYieldingYearMonthDuration());
        BuiltinRegistry.theRegistry.register(new SubtractDayTimeDurationFromDate());
        BuiltinRegistry.theRegistry.register(new SubtractDayTimeDurationFromDateTime());
        BuiltinRegistry.theRegistry.register(new SubtractDayTimeDurationFromTime());
        BuiltinRegistry.theRegistry.register(new SubtractDayTimeDurations());
        BuiltinRegistry.theRegistry.register(new SubtractTimes());
        BuiltinRegistry.theRegistry.register(new SubtractYearMonthDurationFromDate());
        BuiltinRegistry.theRegistry.register(new SubtractYearMonthDurationFromDateTime());
        BuiltinRegistry.theRegistry.register(new SubtractYearMonthDurations());
        BuiltinRegistry.theRegistry.register(new Time());
        BuiltinRegistry.theRegistry.register(new YearMonthDuration());

// URI
        BuiltinRegistry.theRegistry.register(new AnyURI());
        BuiltinRegistry.theRegistry.register(new ResolveURI());

        // CreateIndividualBuiltin defines getName itself, so it registers as swrlCreateIndividual
        // under its own base URI rather than the swrlb one. Its counter lives in this one instance
        // and grows across every rule that uses it: with prefix literal ind, successive calls
        // produce ind0, ind1, ind2. With no prefix argument it builds a URI from a fresh
        // blank-node label instead and leaves the counter unchanged. It binds its first argument
        // only while that argument is still an unbound variable.
        BuiltinRegistry.theRegistry.register(new CreateIndividualBuiltin());

    }
}
